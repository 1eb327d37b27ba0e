// Stand-in for TaCZ's ammo item (tacz:ammo): its ammo id is kept on the stack and matches the
// ammo of a gun's data.
package com.tacz.guns.item;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IAmmo;
import com.tacz.guns.api.item.IGun;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class AmmoItem extends Item implements IAmmo {
    public static final AmmoItem INSTANCE = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.parse("tacz:ammo"), new AmmoItem());

    public static ItemStack create(ResourceLocation ammoId, int count) {
        ItemStack stack = new ItemStack(INSTANCE, count);
        stack.set("AmmoId", ammoId);
        return stack;
    }

    static boolean fitsGun(ItemStack gun, ResourceLocation ammoId) {
        return gun.getItem() instanceof IGun iGun && TimelessAPI.getCommonGunIndex(iGun.getGunId(gun))
                .map(index -> index.getGunData().getAmmoId().equals(ammoId)).orElse(false);
    }

    @Override
    public boolean isAmmoOfGun(ItemStack gun, ItemStack ammo) {
        return fitsGun(gun, ammo.get("AmmoId"));
    }
}
