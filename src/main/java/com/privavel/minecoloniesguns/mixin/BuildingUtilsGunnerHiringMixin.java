/*
 * Widens the job filter that BuildingUtils.getAllowedJobs returns, so the gunner job is also
 * accepted at buildings whose type GunnerHiringAccess reports as supporting it. The hook runs at
 * each return and looks the building up from the level and position. It wraps the original
 * predicate instead of replacing it, so every job the original allowed stays allowed.
 */
package com.privavel.minecoloniesguns.mixin;

import com.privavel.minecoloniesguns.GunnerHiringAccess;
import com.privavel.minecoloniesguns.MineColoniesGunnerRegistries;
import com.minecolonies.api.colony.buildings.ICommonBuilding;
import com.minecolonies.api.colony.jobs.registry.JobEntry;
import com.minecolonies.core.util.BuildingUtils;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = BuildingUtils.class, remap = false)
public abstract class BuildingUtilsGunnerHiringMixin {
    @Inject(method = "getAllowedJobs", at = @At("RETURN"), cancellable = true)
    private static void minecolonies_guns_tweaks$allowGunnerAtGuardBuildings(
            Level level,
            BlockPos pos,
            CallbackInfoReturnable<Predicate<JobEntry>> cir
    ) {
        ICommonBuilding building = BuildingUtils.commonBuildingFromPosition(level, pos);
        // When no building stands at the position, or its type is unsupported, the original
        // predicate is returned unchanged.
        if (building == null || !GunnerHiringAccess.supportsGunner(building.getBuildingType())) {
            return;
        }

        Predicate<JobEntry> original = cir.getReturnValue();
        // The original is held in a local so the lambda can test it first; a job passes if either
        // the original check or the gunner equality holds.
        cir.setReturnValue(job -> original.test(job) || job.equals(MineColoniesGunnerRegistries.GUNNER_JOB.get()));
    }
}
