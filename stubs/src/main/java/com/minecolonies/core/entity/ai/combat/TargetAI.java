// Stand-in for MineColonies' targeting AI base: the mob it runs for and its current target.
package com.minecolonies.core.entity.ai.combat;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public abstract class TargetAI<T extends Mob> {
    protected final T user;
    protected LivingEntity target;

    protected TargetAI(T user) {
        this.user = user;
    }
}
