// Stand-in for MineColonies' building helpers: the building at a position and the jobs its
// schematic allows there.
package com.minecolonies.core.util;

import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.colony.buildings.ICommonBuilding;
import com.minecolonies.api.colony.jobs.registry.JobEntry;
import com.minecolonies.core.colony.buildings.AbstractBuilding;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public final class BuildingUtils {
    private BuildingUtils() {
    }

    public static Predicate<JobEntry> getAllowedJobs(Level level, BlockPos pos) {
        ICommonBuilding building = commonBuildingFromPosition(level, pos);
        return building instanceof AbstractBuilding schematic ? job -> schematic.schematicJobs.contains(job.getKey()) : job -> false;
    }

    public static ICommonBuilding commonBuildingFromPosition(Level level, BlockPos pos) {
        return IColonyManager.getInstance().getBuilding(level, pos);
    }
}
