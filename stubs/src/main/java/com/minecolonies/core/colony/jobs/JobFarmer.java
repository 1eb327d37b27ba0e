// Stand-in for MineColonies' farmer job.
package com.minecolonies.core.colony.jobs;

import com.minecolonies.api.colony.ICitizenData;

public class JobFarmer extends AbstractJob {
    public JobFarmer(ICitizenData citizen) {
        super(citizen);
    }
}
