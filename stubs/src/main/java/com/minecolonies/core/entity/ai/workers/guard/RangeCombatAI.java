// Stand-in for MineColonies' ranged combat AI: picks a monster in range and shoots arrows at it.
package com.minecolonies.core.entity.ai.workers.guard;

import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.core.entity.ai.combat.TargetAI;
import com.minecolonies.core.entity.other.CustomArrowEntity;

import java.util.Comparator;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.projectile.AbstractArrow;

public class RangeCombatAI extends TargetAI<AbstractEntityCitizen> {
    private final AbstractEntityAIGuard<?, ?> parentAI;
    private int attackCooldown;

    public RangeCombatAI(AbstractEntityCitizen user, AbstractEntityAIGuard<?, ?> parentAI) {
        super(user);
        this.parentAI = parentAI;
    }

    public void tick() {
        double range = getAttackDistance();
        if (target == null || !target.isAlive()) {
            target = user.level().getEntitiesOfClass(Mob.class, user.getBoundingBox().inflate(range),
                            mob -> mob.isAlive() && mob.getType().getCategory() == MobCategory.MONSTER)
                    .stream().min(Comparator.comparingDouble(user::distanceToSqr)).orElse(null);
        }
        if (target != null && --attackCooldown <= 0 && user.distanceToSqr(target) <= range * range) {
            doAttack(target);
            attackCooldown = 20;
        }
    }

    /**
     * Fixed at 20 blocks in this stub, whereas MineColonies adds the guard building's level and
     * the citizen's skill to a base ranged attack distance.
     */
    public double getAttackDistance() {
        return 20.0D;
    }

    public void doAttack(LivingEntity target) {
        CustomArrowEntity arrow = new CustomArrowEntity(user.level(), user);
        arrow.setPos(user.getEyePosition());
        arrow.setDeltaMovement(target.getEyePosition().subtract(user.getEyePosition()).normalize().scale(3.0D));
        arrow.setBaseDamage(calculateDamage(arrow));
        user.level().addFreshEntity(arrow);
    }

    public double calculateDamage(AbstractArrow arrow) {
        double damage = arrow.getBaseDamage() + (target.getType().getCategory() == MobCategory.MONSTER ? 1.0D : 0.0D);
        if (arrow instanceof CustomArrowEntity customArrow) {
            customArrow.setOnHitCallback(hit -> hit.getEntity() == target || !target.isAlliedTo(hit.getEntity()));
        }
        return damage;
    }
}
