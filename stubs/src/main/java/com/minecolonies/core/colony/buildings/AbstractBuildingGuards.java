// Stand-in for MineColonies' guard building base.
package com.minecolonies.core.colony.buildings;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.buildings.IGuardBuilding;

import net.minecraft.core.BlockPos;

/**
 * Empty in this stub, unlike MineColonies' guard building, which carries patrol and task state.
 */
public abstract class AbstractBuildingGuards extends AbstractBuilding implements IGuardBuilding {
    protected AbstractBuildingGuards(IColony colony, BlockPos pos) {
        super(colony, pos);
    }
}
