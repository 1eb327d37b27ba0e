// Stand-in for MineColonies' guard tower building.
package com.minecolonies.core.colony.buildings.workerbuildings;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.core.colony.buildings.AbstractBuildingGuards;

import net.minecraft.core.BlockPos;

public class BuildingGuardTower extends AbstractBuildingGuards {
    public BuildingGuardTower(IColony colony, BlockPos pos) {
        super(colony, pos);
    }
}
