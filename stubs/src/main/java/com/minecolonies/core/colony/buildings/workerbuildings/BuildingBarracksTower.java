// Stand-in for MineColonies' barracks tower building.
package com.minecolonies.core.colony.buildings.workerbuildings;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.core.colony.buildings.AbstractBuildingGuards;

import net.minecraft.core.BlockPos;

public class BuildingBarracksTower extends AbstractBuildingGuards {
    public BuildingBarracksTower(IColony colony, BlockPos pos) {
        super(colony, pos);
    }
}
