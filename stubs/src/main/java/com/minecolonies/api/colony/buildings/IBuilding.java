// Stand-in for MineColonies' server-side building interface.
package com.minecolonies.api.colony.buildings;

import com.minecolonies.api.colony.IColony;

import java.util.List;

import net.minecraft.core.BlockPos;

public interface IBuilding extends ICommonBuilding {
    IColony getColony();

    BlockPos getID();

    int getBuildingLevel();

    <T> List<T> getModulesByType(Class<T> type);
}
