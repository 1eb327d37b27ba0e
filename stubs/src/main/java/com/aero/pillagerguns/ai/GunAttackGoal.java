// Stand-in for the pillager guns mod's attack goal: aims at the pillager's target and shoots
// through TaCZ's gun operator, reloading or drawing when needed.
package com.aero.pillagerguns.ai;

import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.api.entity.ShootResult;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.phys.Vec3;

public class GunAttackGoal {
    private final Pillager mob;

    public GunAttackGoal(Pillager mob) {
        this.mob = mob;
    }

    public void tick() {
        LivingEntity target = mob.getTarget();
        if (target == null || !target.isAlive()) {
            return;
        }
        Vec3 aim = target.getEyePosition().subtract(mob.getEyePosition());
        mob.setYRot((float) Math.toDegrees(Math.atan2(aim.z, aim.x)) - 90.0F);
        mob.setXRot((float) -Math.toDegrees(Math.atan2(aim.y, Math.sqrt(aim.x * aim.x + aim.z * aim.z))));
        IGunOperator operator = IGunOperator.fromLivingEntity(mob);
        operator.aim(true);
        ShootResult result = operator.shoot(mob::getXRot, mob::getYRot);
        if (result == ShootResult.NO_AMMO) {
            operator.reload();
        } else if (result == ShootResult.NOT_DRAW) {
            operator.draw(mob::getMainHandItem);
        }
    }
}
