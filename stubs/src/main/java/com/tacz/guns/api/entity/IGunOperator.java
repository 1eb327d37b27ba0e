// Stand-in for TaCZ's gun operator: what a living entity does with the gun it holds.
package com.tacz.guns.api.entity;

import com.tacz.guns.entity.shooter.LivingEntityShooter;

import java.util.function.Supplier;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public interface IGunOperator {
    static IGunOperator fromLivingEntity(LivingEntity entity) {
        return LivingEntityShooter.of(entity);
    }

    ShootResult shoot(Supplier<Float> pitch, Supplier<Float> yaw);

    void draw(Supplier<ItemStack> gun);

    void bolt();

    void reload();

    void aim(boolean aim);

    boolean getSynIsAiming();

    long getSynDrawCoolDown();

    ReloadState getSynReloadState();
}
