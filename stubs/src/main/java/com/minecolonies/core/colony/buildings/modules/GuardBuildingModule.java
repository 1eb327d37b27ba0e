// Stand-in for MineColonies' guard module: on each colony tick it hires unemployed citizens for
// its guard job while it is under its limit and the building allows the job.
package com.minecolonies.core.colony.buildings.modules;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.colony.guardtype.GuardType;
import com.minecolonies.core.util.BuildingUtils;

import java.util.function.Function;

public class GuardBuildingModule extends WorkerBuildingModule {
    public GuardBuildingModule(GuardType guardType, boolean canWorkingDuringRain, Function<IBuilding, Integer> hiringLimit) {
        super(guardType.getJobEntry(), guardType.getPrimarySkill(), guardType.getSecondarySkill(), canWorkingDuringRain, hiringLimit);
    }

    @Override
    public void onColonyTick(IColony colony) {
        if (!BuildingUtils.getAllowedJobs(colony.getWorld(), getBuilding().getID()).test(getJobEntry())) {
            return;
        }
        for (ICitizenData citizen : colony.getCitizens()) {
            if (getAssignedCitizen().size() >= getModuleMax()) {
                return;
            }
            if (citizen.getJob() == null) {
                assignCitizen(citizen);
            }
        }
    }
}
