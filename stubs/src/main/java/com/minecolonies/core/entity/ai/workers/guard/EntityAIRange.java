// Stand-in for MineColonies' ranged guard AI: runs its ranged combat AI, and at its building asks
// for arrows when it has none.
package com.minecolonies.core.entity.ai.workers.guard;

import com.minecolonies.api.inventory.InventoryCitizen;
import com.minecolonies.core.colony.buildings.AbstractBuildingGuards;
import com.minecolonies.core.colony.jobs.guard.JobRanger;

import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Items;

public class EntityAIRange extends AbstractEntityAIGuard<JobRanger, AbstractBuildingGuards> {
    private final RangeCombatAI combatAI;

    public EntityAIRange(JobRanger job) {
        super(job);
        combatAI = new RangeCombatAI(worker, this);
    }

    @Override
    public void tick() {
        super.tick();
        combatAI.tick();
    }

    @Override
    public void atBuildingActions() {
        super.atBuildingActions();
        InventoryCitizen inventory = worker.getInventoryCitizen();
        for (int slot = 0; slot < inventory.getSlots(); slot++) {
            if (inventory.getStackInSlot(slot).is(ItemTags.ARROWS)) {
                return;
            }
        }
        job.getCitizen().createRequest(Items.ARROW);
    }
}
