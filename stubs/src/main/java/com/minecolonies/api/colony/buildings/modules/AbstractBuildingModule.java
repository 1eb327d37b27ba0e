// Stand-in for MineColonies' building module: belongs to one building, ticked with the colony.
package com.minecolonies.api.colony.buildings.modules;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.buildings.IBuilding;

public abstract class AbstractBuildingModule {
    private IBuilding building;

    public IBuilding getBuilding() {
        return building;
    }

    public void setBuilding(IBuilding building) {
        this.building = building;
    }

    public void onColonyTick(IColony colony) {
    }
}
