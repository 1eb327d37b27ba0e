// Stand-in for MineColonies' view of a module that citizens are hired into.
package com.minecolonies.api.colony.buildings.modules;

import com.minecolonies.api.colony.jobs.registry.JobEntry;

public interface IAssignmentModuleView {
    JobEntry getJobEntry();
}
