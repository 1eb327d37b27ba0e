// Stand-in for TaCZ's shooter state of a living entity: draw, aim, bolt, reload and fire-rate
// timing by game time; a successful shot takes a round and fires a bullet along pitch and yaw.
package com.tacz.guns.entity.shooter;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.api.entity.ReloadState;
import com.tacz.guns.api.entity.ShootResult;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.entity.EntityKineticBullet;
import com.tacz.guns.resource.pojo.data.gun.GunData;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Supplier;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public final class LivingEntityShooter implements IGunOperator {
    private static final Map<LivingEntity, LivingEntityShooter> SHOOTERS = new WeakHashMap<>();
    /**
     * Draw and bolt each take a fixed 10 ticks in this stub, whereas TaCZ takes both times from
     * each gun's data.
     */
    private static final long DRAW_TICKS = 10L;
    private static final long BOLT_TICKS = 10L;
    private static final long NEVER = -1_000_000L;
    private final LivingEntity shooter;
    private ItemStack drawnGun = ItemStack.EMPTY;
    private long drawTime = NEVER;
    private long lastShotTime = NEVER;
    private long boltEndTime = NEVER;
    private long reloadEndTime = NEVER;
    private boolean aiming;

    private LivingEntityShooter(LivingEntity shooter) {
        this.shooter = shooter;
    }

    public static LivingEntityShooter of(LivingEntity shooter) {
        return SHOOTERS.computeIfAbsent(shooter, LivingEntityShooter::new);
    }

    private long now() {
        return shooter.level().getGameTime();
    }

    @Override
    public ShootResult shoot(Supplier<Float> pitch, Supplier<Float> yaw) {
        ItemStack stack = shooter.getMainHandItem();
        if (!(stack.getItem() instanceof IGun gun)) {
            return ShootResult.NOT_GUN;
        }
        GunData data = TimelessAPI.getCommonGunIndex(gun.getGunId(stack)).map(index -> index.getGunData()).orElse(null);
        if (stack != drawnGun) {
            return ShootResult.NOT_DRAW;
        }
        if (getSynDrawCoolDown() > 0L) {
            return ShootResult.IS_DRAWING;
        }
        if (getSynReloadState().getStateType().isReloading()) {
            return ShootResult.IS_RELOADING;
        }
        if (now() < boltEndTime) {
            return ShootResult.IS_BOLTING;
        }
        if (data == null) {
            return ShootResult.UNKNOWN_FAIL;
        }
        if (now() - lastShotTime < Math.max(1, 1200 / data.getRoundsPerMinute())) {
            return ShootResult.COOL_DOWN;
        }
        int rounds = gun.getCurrentAmmoCount(stack);
        if (data.isManualBolt() && !gun.hasBulletInBarrel(stack)) {
            return rounds > 0 ? ShootResult.NEED_BOLT : ShootResult.NO_AMMO;
        }
        if (data.isManualBolt()) {
            gun.setBulletInBarrel(stack, false);
        } else if (rounds <= 0) {
            return ShootResult.NO_AMMO;
        } else {
            gun.setCurrentAmmoCount(stack, rounds - 1);
        }
        lastShotTime = now();
        double pitchRad = Math.toRadians(pitch.get());
        double yawRad = Math.toRadians(yaw.get());
        // Each shot fires exactly one bullet straight along pitch and yaw, with no spread, unlike
        // TaCZ, which applies the gun's inaccuracy.
        Vec3 direction = new Vec3(-Math.sin(yawRad) * Math.cos(pitchRad), -Math.sin(pitchRad), Math.cos(yawRad) * Math.cos(pitchRad));
        EntityKineticBullet bullet = new EntityKineticBullet(shooter.level(), shooter, data.getAmmoId(), data.getDamage());
        bullet.setPos(shooter.getEyePosition());
        bullet.setDeltaMovement(direction.scale(data.getSpeed()));
        shooter.level().addFreshEntity(bullet);
        return ShootResult.SUCCESS;
    }

    @Override
    public void draw(Supplier<ItemStack> gun) {
        drawnGun = gun.get();
        drawTime = now();
        reloadEndTime = NEVER;
        aiming = false;
    }

    @Override
    public void bolt() {
        ItemStack stack = shooter.getMainHandItem();
        if (stack.getItem() instanceof IGun gun && !gun.hasBulletInBarrel(stack) && gun.getCurrentAmmoCount(stack) > 0) {
            gun.setCurrentAmmoCount(stack, gun.getCurrentAmmoCount(stack) - 1);
            gun.setBulletInBarrel(stack, true);
            boltEndTime = now() + BOLT_TICKS;
        }
    }

    @Override
    public void reload() {
        ItemStack stack = shooter.getMainHandItem();
        if (stack == drawnGun && stack.getItem() instanceof IGun gun) {
            float seconds = TimelessAPI.getCommonGunIndex(gun.getGunId(stack))
                    .map(index -> index.getGunData().getReloadData())
                    .map(reload -> reload.getFeed().getEmptyTime())
                    .orElse(1.0F);
            // Only a timer is set in this stub: no rounds move from the inventory into the gun,
            // and the empty-reload feed time is used even when rounds remain, whereas TaCZ's
            // reload fills the magazine.
            reloadEndTime = now() + (long) Math.ceil(seconds * 20.0F);
        }
    }

    @Override
    public void aim(boolean aim) {
        aiming = aim;
    }

    @Override
    public boolean getSynIsAiming() {
        return aiming;
    }

    @Override
    public long getSynDrawCoolDown() {
        return Math.max(0L, drawTime + DRAW_TICKS - now());
    }

    @Override
    public ReloadState getSynReloadState() {
        return new ReloadState(now() < reloadEndTime ? ReloadState.StateType.EMPTY_RELOAD_FEEDING : ReloadState.StateType.NOT_RELOADING);
    }
}
