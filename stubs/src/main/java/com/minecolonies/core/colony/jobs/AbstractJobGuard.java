// Stand-in for MineColonies' guard job base: its equipment type and its guard AI, made once.
package com.minecolonies.core.colony.jobs;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.equipment.registry.EquipmentTypeEntry;
import com.minecolonies.core.entity.ai.workers.guard.AbstractEntityAIGuard;

public abstract class AbstractJobGuard extends AbstractJob {
    private AbstractEntityAIGuard<?, ?> guardAI;

    protected AbstractJobGuard(ICitizenData citizen) {
        super(citizen);
    }

    public abstract EquipmentTypeEntry getEquipmentType();

    public abstract AbstractEntityAIGuard<?, ?> generateGuardAI();

    public AbstractEntityAIGuard<?, ?> getWorkerAI() {
        if (guardAI == null) {
            guardAI = generateGuardAI();
        }
        return guardAI;
    }
}
