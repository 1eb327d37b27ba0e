package com.privavel.minecoloniesguns.mixin;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.event.level.ChunkEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Pseudo target: the injection applies only when that class is present.
 */
@Pseudo
@Mixin(targets = "me.danialisntcool.factionfriction.event.BorderLoadHandler", remap = false)
public abstract class FactionFrictionBorderLoadBootstrapMixin {
    @Inject(method = "onChunkLoad", at = @At("HEAD"), cancellable = true, remap = false)
    private static void minecolonies_guns_tweaks$skipBeforeOverworldExists(ChunkEvent.Load event, CallbackInfo ci) {
        // Client or non-server levels run the original handler.
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        // The handler is skipped for as long as the server reports no overworld.
        if (level.getServer().overworld() == null) {
            ci.cancel();
        }
    }
}
