/*
 * Turns off citizen mourning while the disableCitizenMourning config flag is set, by hooking each
 * entry point of the mourn handler. Loading from saved data, recording a new death, both mourning
 * queries and the mourning setter all call clearMourningIfDisabled, which empties the shadowed
 * deceased set and clears the mourning flag. With the config flag off, every hook falls through
 * and the handler runs as before. The config is read on each call, so a change takes effect on the
 * next call.
 */
package com.privavel.minecoloniesguns.mixin;

import com.privavel.minecoloniesguns.MineColoniesGunsTweaksConfig;
import com.minecolonies.core.entity.citizen.citizenhandlers.CitizenMournHandler;

import java.util.Set;

import net.minecraft.nbt.CompoundTag;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = CitizenMournHandler.class, remap = false)
public abstract class CitizenMournHandlerMixin {
    @Shadow
    private Set<String> deceasedCitizens;

    @Shadow
    private boolean isMourning;

    /**
     * Runs after the saved data has been read, so any mourning state restored from disk is wiped
     * again while the flag is on.
     */
    @Inject(method = "read", at = @At("TAIL"))
    private void minecolonies_guns_tweaks$clearMourningOnRead(CompoundTag compound, CallbackInfo ci) {
        this.clearMourningIfDisabled();
    }

    /**
     * Cancelling at the head means the name never reaches the deceased set.
     */
    @Inject(method = "addDeceasedCitizen", at = @At("HEAD"), cancellable = true)
    private void minecolonies_guns_tweaks$skipTrackingDeaths(String name, CallbackInfo ci) {
        if (MineColoniesGunsTweaksConfig.disableCitizenMourning()) {
            this.clearMourningIfDisabled();
            ci.cancel();
        }
    }

    @Inject(method = "shouldMourn", at = @At("HEAD"), cancellable = true)
    private void minecolonies_guns_tweaks$neverShouldMourn(CallbackInfoReturnable<Boolean> cir) {
        if (MineColoniesGunsTweaksConfig.disableCitizenMourning()) {
            this.clearMourningIfDisabled();
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "isMourning", at = @At("HEAD"), cancellable = true)
    private void minecolonies_guns_tweaks$neverIsMourning(CallbackInfoReturnable<Boolean> cir) {
        if (MineColoniesGunsTweaksConfig.disableCitizenMourning()) {
            this.clearMourningIfDisabled();
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "setMourning", at = @At("HEAD"), cancellable = true)
    private void minecolonies_guns_tweaks$blockMourningState(boolean mourning, CallbackInfo ci) {
        if (MineColoniesGunsTweaksConfig.disableCitizenMourning()) {
            this.clearMourningIfDisabled();
            ci.cancel();
        }
    }

    /**
     * Checks the flag itself, so the read hook can call it without a guard; with the flag off it
     * changes nothing.
     */
    private void clearMourningIfDisabled() {
        if (MineColoniesGunsTweaksConfig.disableCitizenMourning()) {
            this.deceasedCitizens.clear();
            this.isMourning = false;
        }
    }
}
