// Stand-in for MineColonies' hiring module view: shows the module's job.
package com.minecolonies.core.colony.buildings.moduleviews;

import com.minecolonies.api.colony.buildings.modules.AbstractBuildingModule;
import com.minecolonies.api.colony.buildings.modules.AbstractBuildingModuleView;
import com.minecolonies.api.colony.buildings.modules.IAssignmentModuleView;
import com.minecolonies.api.colony.jobs.registry.JobEntry;
import com.minecolonies.core.colony.buildings.modules.WorkerBuildingModule;

public class CombinedHiringLimitModuleView extends AbstractBuildingModuleView implements IAssignmentModuleView {
    private JobEntry jobEntry;

    @Override
    public void deserialize(AbstractBuildingModule module) {
        // Reads the server module directly, unlike MineColonies' views, which read a network
        // buffer.
        jobEntry = ((WorkerBuildingModule) module).getJobEntry();
    }

    @Override
    public JobEntry getJobEntry() {
        return jobEntry;
    }
}
