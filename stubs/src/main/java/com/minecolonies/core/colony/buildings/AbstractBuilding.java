// Stand-in for MineColonies' building: kind, level, modules, and what its schematic names (the
// jobs it allows and its tagged positions).
package com.minecolonies.core.colony.buildings;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.colony.buildings.modules.AbstractBuildingModule;
import com.minecolonies.api.colony.buildings.registry.BuildingEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

public abstract class AbstractBuilding implements IBuilding {
    private final IColony colony;
    private final BlockPos pos;
    private final List<AbstractBuildingModule> modules = new ArrayList<>();
    public final Set<ResourceLocation> schematicJobs = new HashSet<>();
    public final Map<String, List<BlockPos>> schematicTags = new HashMap<>();
    private BuildingEntry buildingType;
    private int buildingLevel;

    protected AbstractBuilding(IColony colony, BlockPos pos) {
        this.colony = colony;
        this.pos = pos;
    }

    @Override
    public IColony getColony() {
        return colony;
    }

    @Override
    public BlockPos getID() {
        return pos;
    }

    @Override
    public BuildingEntry getBuildingType() {
        return buildingType;
    }

    public void setBuildingType(BuildingEntry buildingType) {
        this.buildingType = buildingType;
    }

    @Override
    public int getBuildingLevel() {
        return buildingLevel;
    }

    public void setBuildingLevel(int buildingLevel) {
        this.buildingLevel = buildingLevel;
    }

    public void registerModule(AbstractBuildingModule module) {
        module.setBuilding(this);
        modules.add(module);
    }

    @Override
    public <T> List<T> getModulesByType(Class<T> type) {
        return modules.stream().filter(type::isInstance).map(type::cast).toList();
    }

    /**
     * An unknown tag gives an empty list; tags in this stub are filled by hand through
     * schematicTags rather than read from the building's placed schematic.
     */
    public List<BlockPos> getLocationsFromTag(String tag) {
        return schematicTags.getOrDefault(tag, List.of());
    }
}
