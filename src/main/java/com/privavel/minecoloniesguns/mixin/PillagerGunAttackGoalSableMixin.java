/*
 * Takes over the pillager gun attack goal's tick in two cases. A mob tagged
 * "ambush_no_friendly_fire" lowers its gun and skips the tick when allyBlocksShot finds a
 * same-owner ally in the line of fire. A mob riding as a passenger inside a Sable sub-level is
 * aimed here instead: eye positions are projected into world space, then range and block line of
 * sight are checked. The aim direction is then turned into the sub-level's local frame for yaw and
 * pitch, the gun fires with random spread, and the shoot result is handled. Any other mob runs the
 * original tick.
 */
package com.privavel.minecoloniesguns.mixin;

import com.aero.pillagerguns.Config;
import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.api.entity.ShootResult;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "com.aero.pillagerguns.ai.GunAttackGoal", remap = false)
public abstract class PillagerGunAttackGoalSableMixin {
    /**
     * Converts radians to degrees, since π radians equal 180 degrees.
     */
    private static final float RAD_TO_DEG = (float) (180.0D / Math.PI);

    @Shadow
    @Final
    private Pillager mob;

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void minecolonies_guns_tweaks$aimFromMovingSableSeat(CallbackInfo ci) {
        // This check comes before the passenger test, so it applies whether or not the mob is
        // riding.
        if (mob.getTags().contains("ambush_no_friendly_fire") && allyBlocksShot()) {
            IGunOperator.fromLivingEntity(mob).aim(false);
            ci.cancel();
            return;
        }

        if (!ModList.get().isLoaded("sable") || !mob.isPassenger()) {
            return;
        }

        SubLevel subLevel = Sable.HELPER.getTrackingOrVehicleSubLevel(mob);
        if (subLevel == null) {
            subLevel = Sable.HELPER.getContaining(mob);
        }
        if (subLevel == null) {
            return;
        }

        // From here on the original tick is cancelled on every path, including when there is no
        // target or the shot is not taken.
        ci.cancel();

        LivingEntity target = mob.getTarget();
        if (target == null || !target.isAlive()) {
            return;
        }

        mob.getNavigation().stop();

        // The mob's eye is always projected out of its sub-level; the target's eye is projected
        // only when the target is in a sub-level too.
        Vec3 worldEye = Sable.HELPER.projectOutOfSubLevel(mob.level(), mob.getEyePosition());
        Vec3 targetEye = target.getEyePosition();
        SubLevel targetSubLevel = Sable.HELPER.getTrackingOrVehicleSubLevel(target);
        if (targetSubLevel == null) {
            targetSubLevel = Sable.HELPER.getContaining(target);
        }
        if (targetSubLevel != null) {
            targetEye = Sable.HELPER.projectOutOfSubLevel(target.level(), targetEye);
        }

        Vec3 worldAim = targetEye.subtract(worldEye);
        double distance = worldAim.length();
        // Uses a range stored on the mob, or 192 blocks otherwise; for example, a target 200
        // blocks away with no stored range makes the mob lower its gun.
        double range = mob.getPersistentData().contains("ambush_seat_crossbow_range")
                ? mob.getPersistentData().getDouble("ambush_seat_crossbow_range")
                : 192.0D;

        IGunOperator operator = IGunOperator.fromLivingEntity(mob);
        // A distance below 1.0E-3 counts as zero, which also keeps the normalising division below
        // away from a near-zero divisor.
        if (distance < 1.0E-3 || distance > range) {
            operator.aim(false);
            return;
        }

        // Any block collision on the main level between the two eye points blocks the shot.
        if (mob.level().clip(new ClipContext(worldEye, targetEye, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, mob))
                .getType() != HitResult.Type.MISS) {
            operator.aim(false);
            return;
        }

        // The unit world direction is rotated into the sub-level's local frame, so yaw and pitch
        // are measured against the sub-level's orientation.
        Vec3 localAim = subLevel.logicalPose().transformNormalInverse(worldAim.scale(1.0D / distance));
        double horizontal = Math.sqrt(localAim.x * localAim.x + localAim.z * localAim.z);
        // A local direction of (0, 0, 1) gives atan2 of 90°, minus 90 for a yaw of 0; a direction
        // of (1, 0, 0) gives a yaw of -90. A positive y component gives a negative pitch.
        float yaw = Mth.wrapDegrees((float) Mth.atan2(localAim.z, localAim.x) * RAD_TO_DEG - 90.0F);
        float pitch = (float) (-Mth.atan2(localAim.y, horizontal) * RAD_TO_DEG);

        mob.setYRot(yaw);
        mob.setXRot(pitch);
        mob.yHeadRot = yaw;
        mob.yBodyRot = yaw;

        float spread = Config.SPREAD_DEGREES.get().floatValue();
        // Yaw and pitch each get a uniform offset within ±spread degrees; with a spread of 4 and a
        // random draw of 0.75, the offset is +2°. Only the yaw is wrapped.
        float shotYaw = Mth.wrapDegrees(yaw + (mob.getRandom().nextFloat() - 0.5F) * 2.0F * spread);
        float shotPitch = pitch + (mob.getRandom().nextFloat() - 0.5F) * 2.0F * spread;
        operator.aim(true);
        ShootResult result = operator.shoot(() -> shotPitch, () -> shotYaw);
        // NO_AMMO leads to a reload, NEED_BOLT to a bolt action and NOT_DRAW to drawing the
        // main-hand item; any other result needs no follow-up.
        if (result == ShootResult.NO_AMMO) {
            operator.reload();
        } else if (result == ShootResult.NEED_BOLT) {
            operator.bolt();
        } else if (result == ShootResult.NOT_DRAW) {
            operator.draw(mob::getMainHandItem);
        }
    }

    /**
     * Returns true when the eye-to-eye segment from mob to target crosses the padded box of a
     * living entity that carries both "ambush_no_friendly_fire" and the mob's owner tag; the mob
     * and the target themselves are excluded.
     */
    private boolean allyBlocksShot() {
        LivingEntity target = mob.getTarget();
        if (target == null || !target.isAlive()) {
            return false;
        }

        String ownerTag = null;
        // Only the first tag starting with "ambush_owner_", in the tag set's iteration order, is
        // used; with no such tag, nothing counts as an ally.
        for (String tag : mob.getTags()) {
            if (tag.startsWith("ambush_owner_")) {
                ownerTag = tag;
                break;
            }
        }
        if (ownerTag == null) {
            return false;
        }

        SubLevel mobSubLevel = Sable.HELPER.getTrackingOrVehicleSubLevel(mob);
        if (mobSubLevel == null) {
            mobSubLevel = Sable.HELPER.getContaining(mob);
        }
        Vec3 from = mob.getEyePosition();
        if (mobSubLevel != null) {
            from = Sable.HELPER.projectOutOfSubLevel(mob.level(), from);
        }

        SubLevel targetSubLevel = Sable.HELPER.getTrackingOrVehicleSubLevel(target);
        if (targetSubLevel == null) {
            targetSubLevel = Sable.HELPER.getContaining(target);
        }
        Vec3 to = target.getEyePosition();
        if (targetSubLevel != null) {
            to = Sable.HELPER.projectOutOfSubLevel(target.level(), to);
        }

        // The search box spans the segment and is grown by one block on every side, so that allies
        // standing near the line are found as candidates.
        AABB search = new AABB(from, to).inflate(1.0D);
        String sharedOwner = ownerTag;
        for (LivingEntity ally : mob.level().getEntitiesOfClass(LivingEntity.class, search, entity ->
                entity != mob
                        && entity != target
                        && entity.getTags().contains("ambush_no_friendly_fire")
                        && entity.getTags().contains(sharedOwner))) {
            SubLevel allySubLevel = Sable.HELPER.getTrackingOrVehicleSubLevel(ally);
            if (allySubLevel == null) {
                allySubLevel = Sable.HELPER.getContaining(ally);
            }

            Vec3 allyCenter = ally.position().add(0.0D, ally.getBbHeight() * 0.5D, 0.0D);
            if (allySubLevel != null) {
                allyCenter = Sable.HELPER.projectOutOfSubLevel(ally.level(), allyCenter);
            }

            // Each half-extent is padded by 0.35; an ally 0.6 wide and 1.95 tall gets a half-width
            // of 0.65 and a half-height of 1.325.
            double halfWidth = ally.getBbWidth() * 0.5D + 0.35D;
            double halfHeight = ally.getBbHeight() * 0.5D + 0.35D;
            AABB worldBox = new AABB(
                    allyCenter.x - halfWidth,
                    allyCenter.y - halfHeight,
                    allyCenter.z - halfWidth,
                    allyCenter.x + halfWidth,
                    allyCenter.y + halfHeight,
                    allyCenter.z + halfWidth
            );
            // AABB.clip yields a point when the segment from the mob's eye to the target's eye
            // passes through the box.
            if (worldBox.clip(from, to).isPresent()) {
                return true;
            }
        }

        return false;
    }
}
