/*
 * Raises the ranged guard attack distance to a configured floor. Gunners use guardRange, and every
 * other guard using this AI uses bowCrossbowGuardRange.
 */
package com.privavel.minecoloniesguns.mixin;

import com.privavel.minecoloniesguns.JobGunner;
import com.privavel.minecoloniesguns.MineColoniesGunsTweaksConfig;
import com.minecolonies.core.entity.ai.workers.guard.RangeCombatAI;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = RangeCombatAI.class, remap = false)
public abstract class RangeCombatAIRangeMixin {

    @Inject(method = "getAttackDistance", at = @At("RETURN"), cancellable = true)
    private void minecolonies_guns_tweaks$extendRangedGuardDistance(final CallbackInfoReturnable<Double> cir) {
        double configuredRange = MineColoniesGunsTweaksConfig.bowCrossbowGuardRange();
        if (((RangeCombatAIParentAccessor) this).minecolonies_guns_tweaks$getParentAI().getJob() instanceof JobGunner) {
            configuredRange = MineColoniesGunsTweaksConfig.guardRange();
        }

        // Math.max only ever raises the distance. Example: an original 15 with a configured 24
        // gives 24, while an original 30 stays at 30.
        cir.setReturnValue(Math.max(cir.getReturnValue(), configuredRange));
    }
}
