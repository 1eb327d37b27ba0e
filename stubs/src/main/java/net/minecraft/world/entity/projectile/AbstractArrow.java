// Stand-in for Minecraft's arrow: flies straight by its motion and hurts the first living entity
// it meets with its base damage.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Entity {
    private final Entity owner;
    private double baseDamage = 2.0D;

    protected AbstractArrow(Level level, Entity owner) {
        super(EntityType.ARROW, level);
        this.owner = owner;
    }

    public Entity getOwner() {
        return owner;
    }

    public double getBaseDamage() {
        return baseDamage;
    }

    public void setBaseDamage(double baseDamage) {
        this.baseDamage = baseDamage;
    }

    @Override
    public void tick() {
        super.tick();
        Vec3 from = position();
        Vec3 to = from.add(getDeltaMovement());
        EntityHitResult hit = ProjectileUtil.getEntityHitResult(level(), this, from, to, entity -> entity instanceof LivingEntity && entity != owner);
        if (hit != null) {
            onHitEntity(hit);
            discard();
        } else if (level().clipBlocks(from, to).getType() != HitResult.Type.MISS || tickCount > 100) {
            discard();
        } else {
            setPos(to);
        }
    }

    protected void onHitEntity(EntityHitResult hit) {
        if (hit.getEntity() instanceof LivingEntity living) {
            // Base damage is dealt as is; Minecraft multiplies it by the arrow's speed and rounds
            // up.
            living.hurt(new DamageSource(this, owner), (float) baseDamage);
        }
    }
}
