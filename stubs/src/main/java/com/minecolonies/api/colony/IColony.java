// Stand-in for MineColonies' colony interface.
package com.minecolonies.api.colony;

import com.minecolonies.core.colony.Colony;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface IColony {
    int getID();

    Level getWorld();

    List<ICitizenData> getCitizens();

    Colony.Permissions getPermissions();

    Colony.BuildingManager getServerBuildingManager();

    Colony.ResearchManager getResearchManager();

    void writeToItemStack(ItemStack stack);
}
