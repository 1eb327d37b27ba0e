// Stand-in for MineColonies' gatehouse: sends each guard to one of its schematic's "knight" or
// "archer" positions, or to the gatehouse itself when its tag has none.
package com.minecolonies.core.colony.buildings.workerbuildings;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.core.colony.buildings.AbstractBuildingGuards;
import com.minecolonies.core.colony.jobs.guard.JobRanger;

import java.util.List;

import net.minecraft.core.BlockPos;

public class BuildingGateHouse extends AbstractBuildingGuards {
    public BuildingGateHouse(IColony colony, BlockPos pos) {
        super(colony, pos);
    }

    public BlockPos getGuardPos(AbstractEntityCitizen guard) {
        List<BlockPos> spots = getLocationsFromTag(guard.getCitizenData().getJob() instanceof JobRanger ? "archer" : "knight");
        return spots.isEmpty() ? getID() : spots.get(Math.floorMod(guard.getUUID().hashCode(), spots.size()));
    }
}
