/*
 * Changes kinetic bullets in two places. At the start of each tick the bullet is prepared for
 * Sable sub-levels, and a persistent-data flag marks it once this is done. On the server, a bullet
 * whose next position lies in an unloaded chunk is discarded before its tick runs. The block ray
 * trace in onBulletTick is redirected so that flagged bullets also trace the sub-level that a
 * plain level clip points at, returning the nearer of the two hits. The flag set in the tick hook
 * is what turns on that second trace.
 */
package com.privavel.minecoloniesguns.mixin;

import com.tacz.guns.entity.EntityKineticBullet;
import com.tacz.guns.util.block.BlockRayTrace;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.api.entity.EntitySubLevelUtil;
import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = EntityKineticBullet.class, remap = false)
public abstract class EntityKineticBulletChunkSafetyMixin {
    @Inject(
            method = "tick",
            at = @At("HEAD"),
            cancellable = true
    )
    private void minecolonies_guns_tweaks$discardBeforeUnloadedChunk(CallbackInfo ci) {
        Entity bullet = (Entity) (Object) this;
        minecolonies_guns_tweaks$prepareSableBullet(bullet);

        if (bullet.level().isClientSide()) {
            return;
        }

        // The next position is the current position plus one tick of velocity; for example, a
        // bullet at (10, 64, 10) moving (3, 0, 0) is checked against the chunk containing (13, 64,
        // 10).
        Vec3 nextPosition = bullet.position().add(bullet.getDeltaMovement());
        if (!bullet.level().hasChunkAt(BlockPos.containing(nextPosition))) {
            bullet.discard();
            ci.cancel();
        }
    }

    private static void minecolonies_guns_tweaks$prepareSableBullet(Entity bullet) {
        // The flag is set only once a sub-level is found, so bullets without one repeat this
        // lookup on later ticks.
        if (!ModList.get().isLoaded("sable") || bullet.getPersistentData().getBoolean("minecolonies_guns_tweaks_sable_bullet")) {
            return;
        }

        // A bullet that is itself tracked by, or inside, a sub-level is kicked out of it and
        // flagged.
        SubLevel bulletSubLevel = Sable.HELPER.getTrackingOrVehicleSubLevel(bullet);
        if (bulletSubLevel == null) {
            bulletSubLevel = Sable.HELPER.getContaining(bullet);
        }
        if (bulletSubLevel != null) {
            EntitySubLevelUtil.kickEntity(bulletSubLevel, bullet);
            bullet.getPersistentData().putBoolean("minecolonies_guns_tweaks_sable_bullet", true);
            return;
        }

        // Otherwise the bullet is matched against its owner's sub-level; a null owner, or an owner
        // outside any sub-level, leaves the flag unset.
        Entity owner = ((EntityKineticBullet) bullet).getOwner();
        if (owner == null) {
            return;
        }

        SubLevel subLevel = Sable.HELPER.getTrackingOrVehicleSubLevel(owner);
        if (subLevel == null) {
            subLevel = Sable.HELPER.getContaining(owner);
        }
        if (subLevel == null) {
            return;
        }

        // The bullet is kicked only when it sits in the owner's own sub-level, but it is flagged
        // either way, so a shot fired from a sub-level still gets the sub-level trace.
        if (Sable.HELPER.getContaining(bullet) == subLevel) {
            EntitySubLevelUtil.kickEntity(subLevel, bullet);
        }
        bullet.getPersistentData().putBoolean("minecolonies_guns_tweaks_sable_bullet", true);
    }

    @Redirect(
            method = "onBulletTick",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/tacz/guns/util/block/BlockRayTrace;rayTraceBlocks(Lnet/minecraft/world/level/Level;Lnet/minecraft/world/level/ClipContext;)Lnet/minecraft/world/phys/BlockHitResult;"
            )
    )
    private BlockHitResult minecolonies_guns_tweaks$traceThroughSable(Level level, ClipContext context) {
        Entity bullet = (Entity) (Object) this;
        // The main-level trace is always computed first, so an unflagged bullet gets exactly the
        // original result.
        BlockHitResult mainLevelHit = BlockRayTrace.rayTraceBlocks(level, context);
        if (!bullet.getPersistentData().getBoolean("minecolonies_guns_tweaks_sable_bullet")) {
            return mainLevelHit;
        }

        // The plain clip serves only to find a block position along the ray, which identifies the
        // sub-level to trace.
        BlockHitResult sableCandidate = level.clip(context);
        if (sableCandidate.getType() == HitResult.Type.MISS) {
            return mainLevelHit;
        }

        SubLevel subLevel = Sable.HELPER.getContaining(level, sableCandidate.getBlockPos());
        if (subLevel == null) {
            return mainLevelHit;
        }

        // Both ray endpoints are moved into the sub-level's local space with the inverse pose,
        // then traced against collider shapes with fluids ignored.
        Vec3 localFrom = subLevel.logicalPose().transformPositionInverse(context.getFrom());
        Vec3 localTo = subLevel.logicalPose().transformPositionInverse(context.getTo());
        ClipContext localContext = new ClipContext(
                localFrom,
                localTo,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                bullet
        );
        BlockHitResult subLevelHit = BlockRayTrace.rayTraceBlocks(subLevel.getLevel(), localContext);
        if (subLevelHit.getType() == HitResult.Type.MISS) {
            return mainLevelHit;
        }

        // The hit is mapped back to world space for the distance comparison and the result. On a
        // tie or a farther hit, the main-level hit wins. The block position, face and inside flag
        // stay as the local trace gave them.
        Vec3 subLevelHitWorld = subLevel.logicalPose().transformPosition(subLevelHit.getLocation());
        if (mainLevelHit.getType() != HitResult.Type.MISS
                && context.getFrom().distanceToSqr(subLevelHitWorld) >= context.getFrom().distanceToSqr(mainLevelHit.getLocation())) {
            return mainLevelHit;
        }
        return new BlockHitResult(subLevelHitWorld, subLevelHit.getDirection(), subLevelHit.getBlockPos(), subLevelHit.isInside());
    }
}
