// Stand-in for Minecraft's LivingEntity: health, equipment, effects and hurting, which posts
// NeoForge's LivingDamageEvent.Pre and takes the event's new damage off the health.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

public class LivingEntity extends Entity {
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    private float health = 20.0F;
    public int invulnerableTime;
    public float yHeadRot;
    public float yBodyRot;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        super.tick();
        if (invulnerableTime > 0) {
            invulnerableTime--;
        }
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = health;
    }

    public float getMaxHealth() {
        return 20.0F;
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0.0F;
    }

    public boolean hurt(DamageSource source, float amount) {
        // While invulnerableTime is above 10 every hit is refused here; Minecraft still applies a
        // stronger hit, taking off only what it exceeds the last one by.
        if (level().isClientSide() || !isAlive() || invulnerableTime > 10) {
            return false;
        }
        LivingDamageEvent.Pre event = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, source, amount));
        invulnerableTime = 20;
        health = Math.max(0.0F, health - event.getNewDamage());
        return true;
    }

    public void knockback(double strength, double x, double z) {
        Vec3 away = new Vec3(x, 0.0D, z).normalize().scale(strength);
        Vec3 motion = getDeltaMovement();
        // No knockback event or resistance here, and the upward push always applies; Minecraft
        // keeps vertical motion while off the ground.
        setDeltaMovement(motion.x / 2.0D - away.x, Math.min(0.4D, motion.y / 2.0D + strength), motion.z / 2.0D - away.z);
        hurtMarked = true;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : getOffhandItem();
    }

    public Iterable<ItemStack> getArmorSlots() {
        List<ItemStack> armor = new ArrayList<>();
        for (EquipmentSlot slot : List.of(EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD)) {
            armor.add(getItemBySlot(slot));
        }
        return armor;
    }

    public boolean addEffect(MobEffectInstance effect) {
        // Replaces any running effect; Minecraft's keeps the stronger or longer one.
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public MobEffectInstance getEffect(MobEffect effect) {
        return effects.get(effect);
    }

    public void stopUsingItem() {
    }

    public void setYHeadRot(float yaw) {
        yHeadRot = yaw;
    }

    public void setYBodyRot(float yaw) {
        yBodyRot = yaw;
    }

    public boolean hasLineOfSight(Entity other) {
        return level().clip(new ClipContext(getEyePosition(), other.getEyePosition(), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this))
                .getType() == HitResult.Type.MISS;
    }
}
