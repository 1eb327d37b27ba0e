// Stand-in for TaCZ's ammo box interface: a stored round count.
package com.tacz.guns.api.item;

import net.minecraft.world.item.ItemStack;

public interface IAmmoBox {
    boolean isAmmoBoxOfGun(ItemStack gun, ItemStack ammoBox);

    int getAmmoCount(ItemStack ammoBox);

    void setAmmoCount(ItemStack ammoBox, int count);
}
