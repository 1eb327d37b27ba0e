// Stand-in for MineColonies' client-side colony view.
package com.minecolonies.api.colony;

import com.minecolonies.core.colony.buildings.views.AbstractBuildingView;

import net.minecraft.core.BlockPos;

public interface IColonyView {
    AbstractBuildingView getBuilding(BlockPos pos);
}
