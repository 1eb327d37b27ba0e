/*
 * Redirects the Level.clip call inside the pseudo-targeted Rangefinder.clip so that a hit on a
 * Sable sub-level reports its location in world coordinates. @Pseudo lets the mixin be declared
 * even when the target class is not present at runtime.
 */
package com.privavel.minecoloniesguns.mixin;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Pseudo
@Mixin(targets = "mod.chloeprime.gunsmithlib.api.util.Rangefinder", remap = false)
public abstract class RangefinderSableHitLocationMixin {

    @Redirect(method = "clip", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/Level;clip(Lnet/minecraft/world/level/ClipContext;)Lnet/minecraft/world/phys/BlockHitResult;"))
    private static BlockHitResult minecolonies_guns_tweaks$projectSableHitToWorld(final Level level, final ClipContext context) {
        final BlockHitResult hit = level.clip(context);
        // When the sable mod is not loaded, or the ray missed, the original result is returned
        // untouched, and no Sable class is touched on that path.
        if (!ModList.get().isLoaded("sable") || hit.getType() == HitResult.Type.MISS) return hit;

        final SubLevel subLevel = Sable.HELPER.getContaining(level, hit.getBlockPos());
        // A hit on a block outside any sub-level is already in world space and is passed through
        // as is.
        if (subLevel == null) return hit;

        final Vec3 worldLocation = Sable.HELPER.projectOutOfSubLevel(subLevel.getLevel(), hit.getLocation());
        // Only the hit location is projected; direction, block position and the inside flag are
        // copied from the original result.
        return new BlockHitResult(worldLocation, hit.getDirection(), hit.getBlockPos(), hit.isInside());
    }
}
