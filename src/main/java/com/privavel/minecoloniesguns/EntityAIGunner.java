/*
 * Ranged guard AI for gunner jobs, adding nothing to the inherited range AI.
 */
package com.privavel.minecoloniesguns;

import com.minecolonies.core.entity.ai.workers.guard.EntityAIRange;

public class EntityAIGunner extends EntityAIRange {
    public EntityAIGunner(JobGunner job) {
        super(job);
    }
}
