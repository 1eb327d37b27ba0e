// Stand-in for MineColonies' citizen entity (minecolonies:citizen): its data, inventory and the
// handlers the mod reaches by name; a guard's AI runs on each tick.
package com.minecolonies.core.entity.citizen;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.inventory.InventoryCitizen;
import com.minecolonies.core.colony.CitizenData;
import com.minecolonies.core.colony.jobs.AbstractJob;
import com.minecolonies.core.colony.jobs.AbstractJobGuard;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

public class EntityCitizen extends AbstractEntityCitizen {
    public static final EntityType<EntityCitizen> TYPE = EntityType.register("minecolonies:citizen", MobCategory.MISC, 0.6F, 1.8F);
    private final CitizenData citizenData;
    private final InventoryCitizen inventory = new InventoryCitizen(27);

    public EntityCitizen(Level level, CitizenData citizenData) {
        super(TYPE, level);
        this.citizenData = citizenData;
        citizenData.setEntity(this);
    }

    @Override
    public void tick() {
        super.tick();
        if (citizenData.getJob() instanceof AbstractJobGuard guardJob) {
            guardJob.getWorkerAI().tick();
        }
    }

    @Override
    public ICitizenData getCitizenData() {
        return citizenData;
    }

    @Override
    public InventoryCitizen getInventoryCitizen() {
        return inventory;
    }

    /**
     * This stub builds a fresh handler on each call, whereas MineColonies creates the citizen's
     * job and colony handlers once and returns those.
     */
    public CitizenJobHandler getCitizenJobHandler() {
        return new CitizenJobHandler();
    }

    public CitizenColonyHandler getCitizenColonyHandler() {
        return new CitizenColonyHandler();
    }

    public class CitizenJobHandler {
        public AbstractJob getColonyJob() {
            return citizenData.getJob();
        }
    }

    public class CitizenColonyHandler {
        public IColony getColonyOrRegister() {
            return citizenData.getColony();
        }
    }
}
