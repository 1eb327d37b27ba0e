/*
 * Takes over the rally-guards banner's use on a block when the clicked block belongs to a
 * barracks, adding that barracks' guard-building towers to the banner's stored tower list. On the
 * client it only reports success. On the server it checks the rally permission, writes the colony
 * onto the held stack, merges the towers into the existing RallyData and writes it back with the
 * active flag unchanged. Any other case, no player or no barracks, returns without a value and
 * lets the original useOn run.
 */
package com.privavel.minecoloniesguns.mixin;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.colony.buildings.IGuardBuilding;
import com.minecolonies.api.colony.permissions.Action;
import com.minecolonies.api.items.component.RallyData;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingBarracks;
import com.minecolonies.core.items.ItemBannerRallyGuards;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ItemBannerRallyGuards.class, remap = false)
public abstract class RallyBannerBarracksMixin {

    /**
     * Setting a return value on cir cancels the original useOn; a plain return leaves it to run as
     * normal.
     */
    @Inject(method = "useOn", at = @At("HEAD"), cancellable = true)
    private void minecolonies_guns_tweaks$selectBarracksTowers(final UseOnContext context, final CallbackInfoReturnable<InteractionResult> cir) {
        final Player player = context.getPlayer();
        if (player == null) return;

        final Level level = context.getLevel();
        final IBuilding building = IColonyManager.getInstance().getBuilding(level, context.getClickedPos());
        // Only barracks are intercepted; clicks on any other building, or on no building at all,
        // reach the original banner logic.
        if (!(building instanceof BuildingBarracks barracks)) return;

        // The client answers SUCCESS and leaves the stack alone; every data change happens on the
        // server below.
        if (level.isClientSide()) {
            cir.setReturnValue(InteractionResult.SUCCESS);
            return;
        }

        final IColony colony = barracks.getColony();
        // A player without the rally permission gets the standard no-permission message on the
        // action bar, and FAIL still cancels the original method.
        if (!colony.getPermissions().hasPermission(player, Action.RALLY_GUARDS)) {
            player.displayClientMessage(Component.translatable("com.minecolonies.coremod.permission.no"), true);
            cir.setReturnValue(InteractionResult.FAIL);
            return;
        }

        final ItemStack stack = player.getItemInHand(context.getHand());
        // The colony is written onto the stack before the rally data is read and rewritten below.
        colony.writeToItemStack(stack);

        final RallyData current = RallyData.readFromItemStack(stack);
        // LinkedHashSet keeps the stored tower order and drops duplicates, so clicking the same
        // barracks again adds nothing. Example: 2 stored towers plus 4 barracks towers, 1 of them
        // already stored, gives 5 selected and 3 new.
        final Set<BlockPos> selected = new LinkedHashSet<>(current.towers());
        final int before = selected.size();

        // Each tower position is looked up in the server building manager; a position with no
        // building or a non-guard building is skipped.
        for (final BlockPos towerPos : barracks.getTowers()) {
            final Object tower = colony.getServerBuildingManager().getBuilding(towerPos);
            if (tower instanceof IGuardBuilding) {
                selected.add(towerPos);
            }
        }

        // The merged list replaces the stored one, and the existing active flag is carried over
        // unchanged.
        new RallyData(List.copyOf(selected), current.active()).writeToItemStack(stack);
        final int added = selected.size() - before;
        player.displayClientMessage(Component.literal("Selected " + selected.size() + " barracks towers (" + added + " new)."), true);
        cir.setReturnValue(InteractionResult.SUCCESS);
    }
}
