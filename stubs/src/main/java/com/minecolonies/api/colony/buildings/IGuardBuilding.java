// Stand-in for MineColonies' guard building marker.
package com.minecolonies.api.colony.buildings;

public interface IGuardBuilding extends IBuilding {
}
