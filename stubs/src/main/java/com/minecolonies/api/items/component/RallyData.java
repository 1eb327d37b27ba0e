// Stand-in for MineColonies' rally banner data: the selected towers and whether the rally is on,
// kept on the banner's stack.
package com.minecolonies.api.items.component;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

public record RallyData(List<BlockPos> towers, boolean active) {
    public static RallyData readFromItemStack(ItemStack stack) {
        RallyData data = stack.get("rally_data");
        return data == null ? new RallyData(List.of(), false) : data;
    }

    public void writeToItemStack(ItemStack stack) {
        stack.set("rally_data", this);
    }
}
