// Stand-in for MineColonies' client colony view: a view of each building of a colony.
package com.minecolonies.core.colony;

import com.minecolonies.api.colony.IColonyView;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.buildings.views.AbstractBuildingView;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;

public class ColonyView implements IColonyView {
    private final Map<BlockPos, AbstractBuildingView> buildings = new HashMap<>();

    /**
     * The views are a one-time snapshot of the server colony in this stub, so buildings added
     * later are missing; MineColonies fills its client view from network messages.
     */
    public ColonyView(Colony colony) {
        for (AbstractBuilding building : colony.getBuildings()) {
            buildings.put(building.getID(), new AbstractBuildingView(building));
        }
    }

    @Override
    public AbstractBuildingView getBuilding(BlockPos pos) {
        return buildings.get(pos);
    }
}
