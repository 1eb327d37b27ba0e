// Stand-in for MineColonies' lumberjack job.
package com.minecolonies.core.colony.jobs;

import com.minecolonies.api.colony.ICitizenData;

public class JobLumberjack extends AbstractJob {
    public JobLumberjack(ICitizenData citizen) {
        super(citizen);
    }
}
