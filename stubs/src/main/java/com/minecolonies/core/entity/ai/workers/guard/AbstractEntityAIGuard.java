// Stand-in for MineColonies' guard AI base: now and then, at its building, the guard puts on the
// armour and takes the weapon its job's equipment type accepts from its inventory.
package com.minecolonies.core.entity.ai.workers.guard;

import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.inventory.InventoryCitizen;
import com.minecolonies.core.colony.jobs.AbstractJobGuard;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractEntityAIGuard<J extends AbstractJobGuard, B> {
    protected final J job;
    protected final AbstractEntityCitizen worker;

    protected AbstractEntityAIGuard(J job) {
        this.job = job;
        this.worker = job.getCitizen().getEntity();
    }

    public J getJob() {
        return job;
    }

    /**
     * Only re-equips every 100 ticks; MineColonies' guard AI is a state machine that also patrols,
     * guards and fights.
     */
    public void tick() {
        if (worker.tickCount % 100 == 1) {
            atBuildingActions();
        }
    }

    public void atBuildingActions() {
        InventoryCitizen inventory = worker.getInventoryCitizen();
        for (int slot = 0; slot < inventory.getSlots(); slot++) {
            ItemStack stack = inventory.getStackInSlot(slot);
            if (stack.getItem() instanceof ArmorItem armor && worker.getItemBySlot(armor.getEquipmentSlot()).isEmpty()) {
                worker.setItemSlot(armor.getEquipmentSlot(), inventory.extractItem(slot, 1, false));
            } else if (worker.getMainHandItem().isEmpty() && job.getEquipmentType().checkIsEquipment(stack)) {
                worker.setItemSlot(EquipmentSlot.MAINHAND, inventory.extractItem(slot, 1, false));
            }
        }
    }
}
