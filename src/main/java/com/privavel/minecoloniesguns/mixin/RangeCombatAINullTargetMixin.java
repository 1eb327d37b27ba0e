/*
 * Protects RangeCombatAI.calculateDamage and the arrow hit callback it installs against a target
 * that is missing or dead. The head injection returns the arrow's base damage and skips the
 * original calculation when no live target is left. The redirect wraps the callback given to
 * setOnHitCallback so it only runs for living hits.
 */
package com.privavel.minecoloniesguns.mixin;

import com.minecolonies.core.entity.ai.workers.guard.RangeCombatAI;
import com.minecolonies.core.entity.other.CustomArrowEntity;

import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.phys.EntityHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = RangeCombatAI.class, remap = false)
public abstract class RangeCombatAINullTargetMixin {

    @Inject(method = "calculateDamage", at = @At("HEAD"), cancellable = true)
    private void minecolonies_guns_tweaks$skipMissingTargetDamage(final AbstractArrow arrow, final CallbackInfoReturnable<Double> cir) {
        final LivingEntity target = ((TargetAITargetAccessor) this).minecolonies_guns_tweaks$getTarget();
        // The original damage calculation is skipped here and the arrow's base damage is returned
        // unchanged; with a live target the original method runs as normal.
        if (target == null || !target.isAlive()) {
            cir.setReturnValue(arrow.getBaseDamage());
        }
    }

    @Redirect(method = "calculateDamage", at = @At(value = "INVOKE", target = "Lcom/minecolonies/core/entity/other/CustomArrowEntity;setOnHitCallback(Ljava/util/function/Predicate;)V"))
    private void minecolonies_guns_tweaks$wrapOnHitCallback(final CustomArrowEntity arrow, final Predicate<EntityHitResult> callback) {
        // A hit on a non-living or dead entity returns false without calling the original
        // callback.
        arrow.setOnHitCallback(hit -> {
            final Entity hitEntity = hit.getEntity();
            if (!(hitEntity instanceof LivingEntity livingEntity) || !livingEntity.isAlive()) {
                return false;
            }

            // A NullPointerException from the original callback is swallowed and treated as false;
            // any other exception still propagates.
            try {
                return callback.test(hit);
            } catch (NullPointerException ignored) {
                return false;
            }
        });
    }
}
