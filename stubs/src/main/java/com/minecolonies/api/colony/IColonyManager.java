// Stand-in for MineColonies' colony manager interface.
package com.minecolonies.api.colony;

import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.core.colony.ColonyManager;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public interface IColonyManager {
    /**
     * Returns a fixed singleton here, unlike MineColonies, which fetches the manager through its
     * API instance.
     */
    static IColonyManager getInstance() {
        return ColonyManager.INSTANCE;
    }

    IBuilding getBuilding(Level level, BlockPos pos);
}
