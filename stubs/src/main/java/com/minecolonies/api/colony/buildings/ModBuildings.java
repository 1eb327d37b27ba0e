// Stand-in for MineColonies' building list: the guard buildings with their knight and ranger
// modules, and the barracks.
package com.minecolonies.api.colony.buildings;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.buildings.registry.BuildingEntry;
import com.minecolonies.api.colony.guardtype.GuardType;
import com.minecolonies.api.colony.guardtype.registry.ModGuardTypes;
import com.minecolonies.apiimp.CommonMinecoloniesAPIImpl;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.buildings.modules.GuardBuildingModule;
import com.minecolonies.core.colony.buildings.moduleviews.CombinedHiringLimitModuleView;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingBarracks;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingBarracksTower;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingGateHouse;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingGuardTower;

import java.util.List;
import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.DeferredHolder;

public final class ModBuildings {
    public static final DeferredHolder<BuildingEntry, BuildingEntry> guardTower = register("guardtower", BuildingGuardTower::new, true);
    public static final DeferredHolder<BuildingEntry, BuildingEntry> barracksTower = register("barrackstower", BuildingBarracksTower::new, true);
    public static final DeferredHolder<BuildingEntry, BuildingEntry> gateHouse = register("gatehouse", BuildingGateHouse::new, true);
    public static final DeferredHolder<BuildingEntry, BuildingEntry> barracks = register("barracks", BuildingBarracks::new, false);

    private ModBuildings() {
    }

    /**
     * Builds and registers each entry as this class loads and binds the holder by hand.
     * MineColonies instead registers its buildings through a NeoForge deferred register during mod
     * loading.
     */
    private static DeferredHolder<BuildingEntry, BuildingEntry> register(String path, BiFunction<IColony, BlockPos, AbstractBuilding> producer, boolean guards) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("minecolonies", path);
        List<BuildingEntry.ModuleProducer> modules = guards ? List.of(guardWork("knight", ModGuardTypes.knight), guardWork("ranger", ModGuardTypes.ranger)) : List.of();
        DeferredHolder<BuildingEntry, BuildingEntry> holder = new DeferredHolder<>(id);
        holder.bind(Registry.register(CommonMinecoloniesAPIImpl.buildingRegistry, id, new BuildingEntry(id, producer, modules)));
        return holder;
    }

    private static BuildingEntry.ModuleProducer<GuardBuildingModule, CombinedHiringLimitModuleView> guardWork(String key, GuardType type) {
        return new BuildingEntry.ModuleProducer<>(key + "_work", () -> new GuardBuildingModule(type, true, building -> 1), () -> CombinedHiringLimitModuleView::new);
    }
}
