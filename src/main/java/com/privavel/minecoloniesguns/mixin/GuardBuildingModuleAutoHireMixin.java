package com.privavel.minecoloniesguns.mixin;

import com.privavel.minecoloniesguns.MineColoniesGunnerRegistries;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.colony.buildings.modules.AbstractBuildingModule;
import com.minecolonies.core.colony.buildings.modules.GuardBuildingModule;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = GuardBuildingModule.class, remap = false)
public abstract class GuardBuildingModuleAutoHireMixin {
    /**
     * A non-gunner guard module skips its whole colony tick when the same building also has a
     * gunner module. Gunner modules always run.
     */
    @Inject(method = "onColonyTick", at = @At("HEAD"), cancellable = true)
    private void minecolonies_guns_tweaks$preferGunnerAutoHiring(IColony colony, CallbackInfo ci) {
        IBuilding building = ((AbstractBuildingModule) (Object) this).getBuilding();
        // Without a building there is nothing to compare, so the original tick runs.
        if (building == null) {
            return;
        }

        if (!isGunnerModule((GuardBuildingModule) (Object) this)) {
            for (GuardBuildingModule module : building.getModulesByType(GuardBuildingModule.class)) {
                if (isGunnerModule(module)) {
                    ci.cancel();
                    return;
                }
            }
        }
    }

    private static boolean isGunnerModule(GuardBuildingModule module) {
        return module.getJobEntry().equals(MineColoniesGunnerRegistries.GUNNER_JOB.get());
    }
}
