// Stand-in for TaCZ's ammo box (tacz:ammo_box): an ammo id and a stored round count.
package com.tacz.guns.item;

import com.tacz.guns.api.item.IAmmoBox;

import java.util.Objects;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class AmmoBoxItem extends Item implements IAmmoBox {
    public static final AmmoBoxItem INSTANCE = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.parse("tacz:ammo_box"), new AmmoBoxItem());

    public static ItemStack create(ResourceLocation ammoId, int rounds) {
        ItemStack stack = new ItemStack(INSTANCE);
        stack.set("AmmoId", ammoId);
        INSTANCE.setAmmoCount(stack, rounds);
        return stack;
    }

    @Override
    public boolean isAmmoBoxOfGun(ItemStack gun, ItemStack ammoBox) {
        // This stub matches only by the stored ammo id, whereas TaCZ also has creative and
        // all-type boxes that fit other guns.
        return AmmoItem.fitsGun(gun, ammoBox.get("AmmoId"));
    }

    @Override
    public int getAmmoCount(ItemStack ammoBox) {
        return Objects.requireNonNullElse(ammoBox.get("AmmoCount"), 0);
    }

    @Override
    public void setAmmoCount(ItemStack ammoBox, int count) {
        ammoBox.set("AmmoCount", count);
    }
}
