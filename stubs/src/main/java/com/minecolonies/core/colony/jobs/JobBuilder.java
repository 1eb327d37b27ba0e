// Stand-in for MineColonies' builder job.
package com.minecolonies.core.colony.jobs;

import com.minecolonies.api.colony.ICitizenData;

public class JobBuilder extends AbstractJob {
    public JobBuilder(ICitizenData citizen) {
        super(citizen);
    }
}
