/*
 * For gunner AIs, ends the ranged guard's at-building routine right after the shared guard base
 * step has run. The base step still runs, but the rest of EntityAIRange.atBuildingActions is
 * skipped.
 */
package com.privavel.minecoloniesguns.mixin;

import com.privavel.minecoloniesguns.EntityAIGunner;
import com.minecolonies.core.entity.ai.workers.guard.EntityAIRange;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = EntityAIRange.class, remap = false)
public abstract class EntityAIRangeGunnerBuildingActionsMixin {
    @Inject(
            method = "atBuildingActions",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/minecolonies/core/entity/ai/workers/guard/AbstractEntityAIGuard;atBuildingActions()V",
                    shift = At.Shift.AFTER
            ),
            cancellable = true
    )
    private void minecolonies_guns_tweaks$keepArmorButSkipRangerArrows(CallbackInfo ci) {
        // The cast through Object is needed because the mixin class has no compile-time relation
        // to EntityAIGunner; every other ranged AI continues normally.
        if ((Object) this instanceof EntityAIGunner) {
            ci.cancel();
        }
    }
}
