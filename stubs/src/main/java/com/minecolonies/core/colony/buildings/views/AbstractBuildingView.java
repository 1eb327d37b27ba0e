// Stand-in for MineColonies' building view: the client copy of a building, one view per module.
package com.minecolonies.core.colony.buildings.views;

import com.minecolonies.api.colony.buildings.modules.AbstractBuildingModule;
import com.minecolonies.api.colony.buildings.modules.AbstractBuildingModuleView;
import com.minecolonies.api.colony.buildings.registry.BuildingEntry;
import com.minecolonies.api.colony.jobs.registry.JobEntry;
import com.minecolonies.core.colony.buildings.AbstractBuilding;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

public class AbstractBuildingView {
    private final BuildingEntry buildingType;
    private final Set<?> schematicJobs;
    private final List<AbstractBuildingModuleView> moduleViews = new ArrayList<>();

    /**
     * Built straight from the server building, pairing modules with producers by index;
     * MineColonies builds its building views from network data instead.
     */
    public AbstractBuildingView(AbstractBuilding building) {
        buildingType = building.getBuildingType();
        schematicJobs = Set.copyOf(building.schematicJobs);
        List<AbstractBuildingModule> modules = building.getModulesByType(AbstractBuildingModule.class);
        List<BuildingEntry.ModuleProducer> producers = buildingType.getModuleProducers();
        for (int i = 0; i < modules.size(); i++) {
            AbstractBuildingModuleView view = (AbstractBuildingModuleView) ((Supplier<?>) producers.get(i).viewProducer.get()).get();
            view.deserialize(modules.get(i));
            moduleViews.add(view);
        }
    }

    public BuildingEntry getBuildingType() {
        return buildingType;
    }

    public boolean allowsJob(JobEntry job) {
        return schematicJobs.contains(job.getKey());
    }

    public <T> List<T> getModuleViews(Class<T> type) {
        return moduleViews.stream().filter(type::isInstance).map(type::cast).toList();
    }
}
