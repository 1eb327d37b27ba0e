// Stand-in for MineColonies' colony manager: the colonies of each level and their buildings.
package com.minecolonies.core.colony;

import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.colony.buildings.IBuilding;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class ColonyManager implements IColonyManager {
    public static final ColonyManager INSTANCE = new ColonyManager();
    private final List<Colony> colonies = new ArrayList<>();

    public Colony createColony(Level level) {
        Colony colony = new Colony(colonies.size() + 1, level);
        colonies.add(colony);
        return colony;
    }

    @Override
    public IBuilding getBuilding(Level level, BlockPos pos) {
        for (Colony colony : colonies) {
            IBuilding building = colony.getWorld() == level ? colony.getServerBuildingManager().getBuilding(pos) : null;
            if (building != null) {
                return building;
            }
        }
        return null;
    }
}
