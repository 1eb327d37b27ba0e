// Stand-in for MineColonies' job base: the citizen holding the job.
package com.minecolonies.core.colony.jobs;

import com.minecolonies.api.colony.ICitizenData;

public abstract class AbstractJob {
    private final ICitizenData citizen;

    protected AbstractJob(ICitizenData citizen) {
        this.citizen = citizen;
    }

    public ICitizenData getCitizen() {
        return citizen;
    }
}
