// Stand-in for Minecraft's Item: what a stack holds; using it on a block does nothing by default.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;

public class Item {
    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }
}
