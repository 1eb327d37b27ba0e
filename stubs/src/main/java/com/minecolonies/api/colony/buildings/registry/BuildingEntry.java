// Stand-in for MineColonies' BuildingEntry: makes a building of its kind with one module per
// module producer.
package com.minecolonies.api.colony.buildings.registry;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.buildings.modules.AbstractBuildingModule;
import com.minecolonies.api.colony.buildings.modules.AbstractBuildingModuleView;
import com.minecolonies.core.colony.buildings.AbstractBuilding;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

public class BuildingEntry {
    private final ResourceLocation registryName;
    private final BiFunction<IColony, BlockPos, AbstractBuilding> buildingProducer;
    private final List<ModuleProducer> moduleProducers;

    public BuildingEntry(ResourceLocation registryName, BiFunction<IColony, BlockPos, AbstractBuilding> buildingProducer, List<ModuleProducer> moduleProducers) {
        this.registryName = registryName;
        this.buildingProducer = buildingProducer;
        this.moduleProducers = new ArrayList<>(moduleProducers);
    }

    public ResourceLocation getRegistryName() {
        return registryName;
    }

    public List<ModuleProducer> getModuleProducers() {
        return moduleProducers;
    }

    public AbstractBuilding produceBuilding(BlockPos pos, IColony colony) {
        AbstractBuilding building = buildingProducer.apply(colony, pos);
        building.setBuildingType(this);
        for (ModuleProducer producer : moduleProducers) {
            building.registerModule((AbstractBuildingModule) producer.moduleProducer.get());
        }
        return building;
    }

    public static class ModuleProducer<M extends AbstractBuildingModule, V extends AbstractBuildingModuleView> {
        public final String key;
        public final Supplier<M> moduleProducer;
        public final Supplier<Supplier<V>> viewProducer;

        public ModuleProducer(String key, Supplier<M> moduleProducer, Supplier<Supplier<V>> viewProducer) {
            this.key = key;
            this.moduleProducer = moduleProducer;
            this.viewProducer = viewProducer;
        }
    }
}
