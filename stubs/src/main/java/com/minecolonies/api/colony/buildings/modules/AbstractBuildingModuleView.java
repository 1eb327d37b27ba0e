// Stand-in for MineColonies' module view: the client copy of a module.
package com.minecolonies.api.colony.buildings.modules;

public abstract class AbstractBuildingModuleView {
    public abstract void deserialize(AbstractBuildingModule module);
}
