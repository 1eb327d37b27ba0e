// Stand-in for MineColonies' guard arrow: a hit counts only when its hit callback accepts it.
package com.minecolonies.core.entity.other;

import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

public class CustomArrowEntity extends AbstractArrow {
    private Predicate<EntityHitResult> onHitCallback;

    public CustomArrowEntity(Level level, LivingEntity shooter) {
        super(level, shooter);
    }

    public void setOnHitCallback(Predicate<EntityHitResult> onHitCallback) {
        this.onHitCallback = onHitCallback;
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        if (onHitCallback == null || onHitCallback.test(hit)) {
            super.onHitEntity(hit);
        }
    }
}
