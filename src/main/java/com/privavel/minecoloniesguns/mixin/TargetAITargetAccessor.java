/*
 * Accessor for TargetAI's target field, which the null-target mixin reads to check for a live
 * target.
 */
package com.privavel.minecoloniesguns.mixin;

import com.minecolonies.core.entity.ai.combat.TargetAI;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = TargetAI.class, remap = false)
public interface TargetAITargetAccessor {

    @Accessor("target")
    LivingEntity minecolonies_guns_tweaks$getTarget();
}
