// Stand-in for MineColonies' worker module: a job with a hiring limit and the citizens hired.
package com.minecolonies.core.colony.buildings.modules;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.colony.buildings.modules.AbstractBuildingModule;
import com.minecolonies.api.colony.jobs.registry.JobEntry;
import com.minecolonies.api.entity.citizen.Skill;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class WorkerBuildingModule extends AbstractBuildingModule {
    private final JobEntry jobEntry;
    private final Function<IBuilding, Integer> hiringLimit;
    private final List<ICitizenData> assignedCitizens = new ArrayList<>();

    /**
     * The two skills and the rain flag are ignored in this stub, unlike MineColonies' worker
     * module, which keeps them.
     */
    public WorkerBuildingModule(JobEntry jobEntry, Skill primary, Skill secondary, boolean canWorkingDuringRain, Function<IBuilding, Integer> hiringLimit) {
        this.jobEntry = jobEntry;
        this.hiringLimit = hiringLimit;
    }

    public JobEntry getJobEntry() {
        return jobEntry;
    }

    public int getModuleMax() {
        return hiringLimit.apply(getBuilding());
    }

    public List<ICitizenData> getAssignedCitizen() {
        return assignedCitizens;
    }

    public void assignCitizen(ICitizenData citizen) {
        citizen.setJob(jobEntry.produceJob(citizen));
        assignedCitizens.add(citizen);
    }
}
