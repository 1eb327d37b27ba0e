/*
 * Attaches gunner work modules to three MineColonies guard buildings at runtime by appending
 * producers to each building entry's module list. Each producer pairs a GuardBuildingModule for
 * the gunner guard type and a per-building count function with a CombinedHiringLimitModuleView
 * factory. inject resolves the building entries and, through the producers, the gunner guard type,
 * so it must run after both are registered. Producers are matched by key, so repeated calls change
 * nothing.
 */
package com.privavel.minecoloniesguns;

import com.minecolonies.api.colony.buildings.ModBuildings;
import com.minecolonies.api.colony.buildings.registry.BuildingEntry;
import com.minecolonies.core.colony.buildings.modules.GuardBuildingModule;
import com.minecolonies.core.colony.buildings.moduleviews.CombinedHiringLimitModuleView;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class MineColoniesGuardTowerModules {
    private static final Logger LOGGER = LoggerFactory.getLogger("minecolonies_guns_tweaks");

    /**
     * Guard tower: the count function ignores the building and always returns 1.
     */
    private static final BuildingEntry.ModuleProducer<GuardBuildingModule, CombinedHiringLimitModuleView> GUNNER_TOWER_WORK =
            new BuildingEntry.ModuleProducer<>(
                    "gunner_tower_work",
                    () -> new GuardBuildingModule(
                            MineColoniesGunnerRegistries.GUNNER_GUARD_TYPE.get(),
                            true,
                            b -> 1
                    ),
                    () -> CombinedHiringLimitModuleView::new
            );

    /**
     * Barracks tower: the count follows building level with a floor of one, so level 0 gives 1 and
     * level 4 gives 4.
     */
    private static final BuildingEntry.ModuleProducer<GuardBuildingModule, CombinedHiringLimitModuleView> GUNNER_BARRACKS_WORK =
            new BuildingEntry.ModuleProducer<>(
                    "gunner_barracks_work",
                    () -> new GuardBuildingModule(
                            MineColoniesGunnerRegistries.GUNNER_GUARD_TYPE.get(),
                            true,
                            b -> Math.max(1, b.getBuildingLevel())
                    ),
                    () -> CombinedHiringLimitModuleView::new
            );

    /**
     * Gatehouse: a fixed count of 3 at every building level.
     */
    private static final BuildingEntry.ModuleProducer<GuardBuildingModule, CombinedHiringLimitModuleView> GUNNER_GATEHOUSE_WORK =
            new BuildingEntry.ModuleProducer<>(
                    "gunner_gatehouse_work",
                    () -> new GuardBuildingModule(
                            MineColoniesGunnerRegistries.GUNNER_GUARD_TYPE.get(),
                            true,
                            b -> 3
                    ),
                    () -> CombinedHiringLimitModuleView::new
            );

    private MineColoniesGuardTowerModules() {
    }

    static void inject() {
        // Each get() resolves a MineColonies building holder here, so the building entries must
        // already exist.
        addModule(ModBuildings.guardTower.get(), GUNNER_TOWER_WORK);
        addModule(ModBuildings.barracksTower.get(), GUNNER_BARRACKS_WORK);
        addModule(ModBuildings.gateHouse.get(), GUNNER_GATEHOUSE_WORK);
        LOGGER.info("Registered gunner work modules for guard tower, barracks tower, and gatehouse");
    }

    // Adds the producer unless one with the same key is already registered.
    private static void addModule(BuildingEntry buildingEntry, BuildingEntry.ModuleProducer<?, ?> moduleProducer) {
        // The producer is added straight to the returned list, so this relies on it being the
        // entry's own mutable list.
        List<BuildingEntry.ModuleProducer> moduleProducers = buildingEntry.getModuleProducers();
        for (BuildingEntry.ModuleProducer existing : moduleProducers) {
            // Keys are compared with equals, so a second inject call, or any producer with the
            // same key from elsewhere, leaves the list unchanged.
            if (existing.key.equals(moduleProducer.key)) {
                return;
            }
        }

        moduleProducers.add(moduleProducer);
    }
}
