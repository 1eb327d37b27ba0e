// Stand-in for TaCZ's gun item interface.
package com.tacz.guns.api.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public interface IGun {
    ResourceLocation getGunId(ItemStack gun);

    int getCurrentAmmoCount(ItemStack gun);

    void setCurrentAmmoCount(ItemStack gun, int count);

    boolean hasBulletInBarrel(ItemStack gun);

    void setBulletInBarrel(ItemStack gun, boolean bullet);

    boolean hasInventoryAmmo(LivingEntity shooter, ItemStack gun, boolean needCheckAmmo);

    int getMaxDummyAmmoAmount(ItemStack gun);
}
