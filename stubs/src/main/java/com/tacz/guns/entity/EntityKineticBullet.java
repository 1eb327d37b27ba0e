// Stand-in for TaCZ's bullet: each tick it traces its path, hurts the first living entity on it
// (the shooter as the damage source's entity) or posts AmmoHitBlockEvent for the block it hits.
package com.tacz.guns.entity;

import com.tacz.guns.api.event.server.AmmoHitBlockEvent;
import com.tacz.guns.util.block.BlockRayTrace;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;

public class EntityKineticBullet extends Entity {
    public static final EntityType<EntityKineticBullet> TYPE = EntityType.register("tacz:bullet", MobCategory.MISC, 0.0625F, 0.0625F);
    private final Entity owner;
    private final ResourceLocation ammoId;
    private final float damage;

    public EntityKineticBullet(Level level, Entity owner, ResourceLocation ammoId, float damage) {
        super(TYPE, level);
        this.owner = owner;
        this.ammoId = ammoId;
        this.damage = damage;
    }

    public Entity getOwner() {
        return owner;
    }

    public ResourceLocation getAmmoId() {
        return ammoId;
    }

    @Override
    public void tick() {
        super.tick();
        onBulletTick();
        if (!isRemoved()) {
            setPos(position().add(getDeltaMovement()));
            // A fixed 100-tick life in this stub, and the flight has no gravity or friction,
            // whereas TaCZ takes a bullet's life and drag from its data.
            if (tickCount > 100) {
                discard();
            }
        }
    }

    protected void onBulletTick() {
        if (level().isClientSide()) {
            return;
        }
        Vec3 from = position();
        Vec3 to = from.add(getDeltaMovement());
        BlockHitResult blockHit = BlockRayTrace.rayTraceBlocks(level(), new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        Vec3 end = blockHit.getType() == HitResult.Type.MISS ? to : blockHit.getLocation();
        EntityHitResult entityHit = ProjectileUtil.getEntityHitResult(level(), this, from, end, entity -> entity instanceof LivingEntity && entity != owner && entity.isAlive());
        if (entityHit != null) {
            LivingEntity victim = (LivingEntity) entityHit.getEntity();
            victim.invulnerableTime = 0;
            victim.hurt(new DamageSource(this, owner), damage);
            discard();
        } else if (blockHit.getType() != HitResult.Type.MISS) {
            NeoForge.EVENT_BUS.post(new AmmoHitBlockEvent(level(), blockHit, level().getBlockState(blockHit.getBlockPos()), this));
            discard();
        }
    }
}
