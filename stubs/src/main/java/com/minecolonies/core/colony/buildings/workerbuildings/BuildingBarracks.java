// Stand-in for MineColonies' barracks: knows the positions of its towers.
package com.minecolonies.core.colony.buildings.workerbuildings;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.core.colony.buildings.AbstractBuilding;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;

public class BuildingBarracks extends AbstractBuilding {
    private final List<BlockPos> towers = new ArrayList<>();

    public BuildingBarracks(IColony colony, BlockPos pos) {
        super(colony, pos);
    }

    /**
     * Nothing here adds towers, unlike MineColonies' barracks.
     */
    public List<BlockPos> getTowers() {
        return towers;
    }
}
