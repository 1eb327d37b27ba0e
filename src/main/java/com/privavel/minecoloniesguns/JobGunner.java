/*
 * Ranger job variant that reports the registered gun equipment type and hands back a new gunner AI
 * each time a guard AI is requested.
 */
package com.privavel.minecoloniesguns;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.equipment.registry.EquipmentTypeEntry;
import com.minecolonies.core.colony.jobs.guard.JobRanger;

public class JobGunner extends JobRanger {
    public JobGunner(ICitizenData citizenData) {
        super(citizenData);
    }

    public EquipmentTypeEntry getEquipmentType() {
        // Read from the deferred holder on every call, so the equipment registry must already be
        // populated when this runs.
        return MineColoniesGunnerRegistries.GUN_EQUIPMENT.get();
    }

    @Override
    public EntityAIGunner generateGuardAI() {
        return new EntityAIGunner(this);
    }
}
