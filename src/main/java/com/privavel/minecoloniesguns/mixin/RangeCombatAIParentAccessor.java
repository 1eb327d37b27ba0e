/*
 * Accessor for RangeCombatAI's parentAI field. The range and gun mixins cast their instance to it
 * to read the guard's current job.
 */
package com.privavel.minecoloniesguns.mixin;

import com.minecolonies.core.entity.ai.workers.guard.AbstractEntityAIGuard;
import com.minecolonies.core.entity.ai.workers.guard.RangeCombatAI;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = RangeCombatAI.class, remap = false)
public interface RangeCombatAIParentAccessor {

    @Accessor("parentAI")
    AbstractEntityAIGuard<?, ?> minecolonies_guns_tweaks$getParentAI();
}
