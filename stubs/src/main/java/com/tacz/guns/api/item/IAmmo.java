// Stand-in for TaCZ's ammo item interface.
package com.tacz.guns.api.item;

import net.minecraft.world.item.ItemStack;

public interface IAmmo {
    boolean isAmmoOfGun(ItemStack gun, ItemStack ammo);
}
