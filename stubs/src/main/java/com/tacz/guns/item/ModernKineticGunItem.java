// Stand-in for TaCZ's gun item (tacz:modern_kinetic_gun): gun id, rounds, bullet in barrel and
// dummy ammo are kept on the stack.
package com.tacz.guns.item;

import com.tacz.guns.api.item.IGun;

import java.util.Objects;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ModernKineticGunItem extends Item implements IGun {
    public static final ModernKineticGunItem INSTANCE = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.parse("tacz:modern_kinetic_gun"), new ModernKineticGunItem());

    public static ItemStack create(ResourceLocation gunId, int rounds) {
        ItemStack stack = new ItemStack(INSTANCE);
        stack.set("GunId", gunId);
        INSTANCE.setCurrentAmmoCount(stack, rounds);
        return stack;
    }

    @Override
    public ResourceLocation getGunId(ItemStack gun) {
        return gun.get("GunId");
    }

    @Override
    public int getCurrentAmmoCount(ItemStack gun) {
        return Objects.requireNonNullElse(gun.get("GunCurrentAmmoCount"), 0);
    }

    @Override
    public void setCurrentAmmoCount(ItemStack gun, int count) {
        gun.set("GunCurrentAmmoCount", count);
    }

    @Override
    public boolean hasBulletInBarrel(ItemStack gun) {
        return Boolean.TRUE.equals(gun.get("HasBulletInBarrel"));
    }

    @Override
    public void setBulletInBarrel(ItemStack gun, boolean bullet) {
        gun.set("HasBulletInBarrel", bullet);
    }

    @Override
    public boolean hasInventoryAmmo(LivingEntity shooter, ItemStack gun, boolean needCheckAmmo) {
        // Only the stack's DummyAmmo tag counts here and the shooter is ignored, unlike TaCZ,
        // which also looks through the shooter's inventory for matching ammo.
        return !needCheckAmmo || Objects.requireNonNullElse(gun.<Integer>get("DummyAmmo"), 0) > 0;
    }

    @Override
    public int getMaxDummyAmmoAmount(ItemStack gun) {
        return Objects.requireNonNullElse(gun.get("MaxDummyAmmo"), 0);
    }
}
