/*
 * Replaces the ranged guard AI's attack step for guards whose job is JobGunner: the held gun is
 * fired at the target through the events helper instead of an arrow. Guards with any other job
 * keep the original doAttack.
 */
package com.privavel.minecoloniesguns.mixin;

import com.privavel.minecoloniesguns.JobGunner;
import com.privavel.minecoloniesguns.MineColoniesGunsTweaksEvents;
import com.minecolonies.core.entity.ai.workers.guard.RangeCombatAI;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = RangeCombatAI.class, remap = false)
public abstract class RangeCombatAIGunMixin {

    @Inject(method = "doAttack", at = @At("HEAD"), cancellable = true)
    private void minecolonies_guns_tweaks$fireGunInsteadOfArrow(final LivingEntity target, final CallbackInfo ci) {
        if (!(((RangeCombatAIParentAccessor) this).minecolonies_guns_tweaks$getParentAI().getJob() instanceof JobGunner)) return;

        final Mob user = ((TargetAIUserAccessor) this).minecolonies_guns_tweaks$getUser();
        // Without a guard gun in the main hand, the attack is cancelled with no shot, so a gunner
        // never falls back to arrows.
        if (!MineColoniesGunsTweaksEvents.isGuardGun(user.getMainHandItem())) {
            user.stopUsingItem();
            ci.cancel();
            return;
        }

        MineColoniesGunsTweaksEvents.tryFireHeldGun(user, target);
        // Any item use still in progress is ended after firing, and the cancel skips the original
        // arrow shot.
        user.stopUsingItem();
        ci.cancel();
    }
}
