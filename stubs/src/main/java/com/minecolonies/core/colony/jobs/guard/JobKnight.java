// Stand-in for MineColonies' knight job: sword equipment and the shared guard AI.
package com.minecolonies.core.colony.jobs.guard;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.equipment.ModEquipmentTypes;
import com.minecolonies.api.equipment.registry.EquipmentTypeEntry;
import com.minecolonies.core.colony.buildings.AbstractBuildingGuards;
import com.minecolonies.core.colony.jobs.AbstractJobGuard;
import com.minecolonies.core.entity.ai.workers.guard.AbstractEntityAIGuard;

public class JobKnight extends AbstractJobGuard {
    public JobKnight(ICitizenData citizen) {
        super(citizen);
    }

    @Override
    public EquipmentTypeEntry getEquipmentType() {
        return ModEquipmentTypes.sword;
    }

    @Override
    public AbstractEntityAIGuard<JobKnight, AbstractBuildingGuards> generateGuardAI() {
        // A plain guard AI that only equips gear; MineColonies' knight gets its melee
        // EntityAIKnight.
        return new AbstractEntityAIGuard<>(this) {
        };
    }
}
