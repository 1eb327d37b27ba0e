// Stand-in for MineColonies' rally banner: used on a guard building, it adds that building to (or
// removes it from) the banner's tower selection.
package com.minecolonies.core.items;

import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.colony.buildings.IGuardBuilding;
import com.minecolonies.api.items.component.RallyData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;

public class ItemBannerRallyGuards extends Item {
    @Override
    public InteractionResult useOn(UseOnContext context) {
        if (context.getLevel().isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        BlockPos pos = context.getClickedPos();
        // Any click on a guard building toggles it in this stub, whereas MineColonies links a
        // tower to the banner only when the player is sneaking.
        if (!(IColonyManager.getInstance().getBuilding(context.getLevel(), pos) instanceof IGuardBuilding)) {
            return InteractionResult.PASS;
        }
        ItemStack stack = context.getItemInHand();
        RallyData data = RallyData.readFromItemStack(stack);
        List<BlockPos> towers = new ArrayList<>(data.towers());
        if (!towers.remove(pos)) {
            towers.add(pos);
        }
        new RallyData(towers, data.active()).writeToItemStack(stack);
        return InteractionResult.SUCCESS;
    }
}
