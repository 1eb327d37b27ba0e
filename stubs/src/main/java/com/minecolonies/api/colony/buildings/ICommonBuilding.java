// Stand-in for MineColonies' common building interface.
package com.minecolonies.api.colony.buildings;

import com.minecolonies.api.colony.buildings.registry.BuildingEntry;

public interface ICommonBuilding {
    BuildingEntry getBuildingType();
}
