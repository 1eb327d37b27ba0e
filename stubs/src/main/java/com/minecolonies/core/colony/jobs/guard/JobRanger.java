// Stand-in for MineColonies' ranger job: bow equipment and the ranged guard AI.
package com.minecolonies.core.colony.jobs.guard;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.equipment.ModEquipmentTypes;
import com.minecolonies.api.equipment.registry.EquipmentTypeEntry;
import com.minecolonies.core.colony.jobs.AbstractJobGuard;
import com.minecolonies.core.entity.ai.workers.guard.EntityAIRange;

public class JobRanger extends AbstractJobGuard {
    public JobRanger(ICitizenData citizen) {
        super(citizen);
    }

    @Override
    public EquipmentTypeEntry getEquipmentType() {
        return ModEquipmentTypes.bow;
    }

    @Override
    public EntityAIRange generateGuardAI() {
        return new EntityAIRange(this);
    }
}
