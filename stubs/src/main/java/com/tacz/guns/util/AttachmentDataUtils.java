// Stand-in for TaCZ's attachment helpers: without attachments the magazine is the gun data's.
package com.tacz.guns.util;

import com.tacz.guns.resource.pojo.data.gun.GunData;

import net.minecraft.world.item.ItemStack;

public final class AttachmentDataUtils {
    private AttachmentDataUtils() {
    }

    public static int getAmmoCountWithAttachment(ItemStack gunStack, GunData gunData) {
        return gunData.getAmmoAmount();
    }
}
