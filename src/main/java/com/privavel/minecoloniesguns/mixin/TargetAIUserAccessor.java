/*
 * Accessor for TargetAI's user field; the gun mixin reads it to inspect the mob's main-hand item
 * and to fire.
 */
package com.privavel.minecoloniesguns.mixin;

import com.minecolonies.core.entity.ai.combat.TargetAI;

import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = TargetAI.class, remap = false)
public interface TargetAIUserAccessor {

    @Accessor("user")
    Mob minecolonies_guns_tweaks$getUser();
}
