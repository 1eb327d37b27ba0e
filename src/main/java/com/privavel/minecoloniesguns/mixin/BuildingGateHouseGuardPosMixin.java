/*
 * Makes the gatehouse's guard-position lookup return the building's own position whenever fewer
 * than two "knight" or fewer than two "archer" locations are tagged. The original lookup only runs
 * when both tag lists hold at least two entries.
 */
package com.privavel.minecoloniesguns.mixin;

import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingGateHouse;

import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = BuildingGateHouse.class, remap = false)
public abstract class BuildingGateHouseGuardPosMixin {
    @Inject(method = "getGuardPos", at = @At("HEAD"), cancellable = true)
    private void minecolonies_guns_tweaks$avoidMissingGuardTagSpam(AbstractEntityCitizen guard, CallbackInfoReturnable<BlockPos> cir) {
        BuildingGateHouse building = (BuildingGateHouse) (Object) this;
        // Either list alone is enough to trigger the fallback; for example, three knight locations
        // and one archer location still return the building position.
        if (building.getLocationsFromTag("knight").size() < 2 || building.getLocationsFromTag("archer").size() < 2) {
            cir.setReturnValue(building.getID());
        }
    }
}
