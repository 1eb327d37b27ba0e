/*
 * Checks mod start-up against shared static state: registry holders, the citizen sound table and
 * the config. The tests run in @Order sequence because each builds on the last. The first must
 * come before anything loads the mod, and the second loads it through TestHost.start. The third
 * edits the live sound table in place, and the fourth reads and rewrites the TOML file the load
 * put in the game directory.
 */
package com.privavel.minecoloniesguns;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.minecolonies.api.colony.buildings.ModBuildings;
import com.minecolonies.api.colony.buildings.registry.BuildingEntry;
import com.minecolonies.api.sounds.ModSoundEvents;
import com.minecolonies.apiimp.CommonMinecoloniesAPIImpl;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.ModLoader;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The start and the config. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StartAndConfigTest {
    @Test
    @Order(1)
    void beforeLoadingHoldersFailAndConfigFallsBack() {
        // Before loading, the holder has nothing bound, so get() throws rather than returning a
        // value.
        assertThrows(NullPointerException.class, MineColoniesGunnerRegistries.GUNNER_JOB::get);
        // With no config loaded the getter gives 10, while after loading the written default reads
        // as 20 in the fourth test.
        assertEquals(10, MineColoniesGunsTweaksConfig.guardScanIntervalTicks());
        assertTrue(MineColoniesGunsTweaksConfig.rangersRequestGuns());
    }

    @Test
    @Order(2)
    void startRegistersEntriesModulesAndSoundAlias() {
        TestHost.start();
        ResourceLocation gunner = ResourceLocation.parse("minecolonies_guns_tweaks:gunner");
        assertSame(MineColoniesGunnerRegistries.GUNNER_JOB.get(), CommonMinecoloniesAPIImpl.jobRegistry.get(gunner));
        assertSame(MineColoniesGunnerRegistries.GUNNER_GUARD_TYPE.get(), CommonMinecoloniesAPIImpl.guardTypeRegistry.get(gunner));
        assertSame(MineColoniesGunnerRegistries.GUN_EQUIPMENT.get(),
                CommonMinecoloniesAPIImpl.equipmentTypeRegistry.get(ResourceLocation.parse("minecolonies_guns_tweaks:gun")));
        // The server already started inside TestHost.start; the exact three-key lists below mean a
        // second start must not append the gunner module twice.
        ModLoader.startServer();
        // Knight and ranger modules stay first, and each guard building gains one gunner module
        // with a key of its own.
        assertEquals(List.of("knight_work", "ranger_work", "gunner_tower_work"), keys(ModBuildings.guardTower.get()));
        assertEquals(List.of("knight_work", "ranger_work", "gunner_barracks_work"), keys(ModBuildings.barracksTower.get()));
        assertEquals(List.of("knight_work", "ranger_work", "gunner_gatehouse_work"), keys(ModBuildings.gateHouse.get()));
        // assertSame demands that gunner holds the archer's very map object, not an equal copy.
        assertSame(ModSoundEvents.CITIZEN_SOUND_EVENTS.get("archer"), ModSoundEvents.CITIZEN_SOUND_EVENTS.get("gunner"));
    }

    @Test
    @Order(3)
    void soundAliasTakesFirstPresentFallbackAndKeepsExistingEntry() {
        Map<String, Map<com.minecolonies.api.sounds.EventType, List<com.minecolonies.api.util.Tuple<net.minecraft.sounds.SoundEvent, net.minecraft.sounds.SoundEvent>>>> sounds = ModSoundEvents.CITIZEN_SOUND_EVENTS;
        // Both keys go first, since an existing gunner entry is kept and, with archer gone, the
        // alias has to fall back to knight.
        sounds.remove("gunner");
        sounds.remove("archer");
        MineColoniesGunnerRegistries.registerSoundAliases();
        assertSame(sounds.get("knight"), sounds.get("gunner"));
        // An empty map still counts as an existing entry and must survive the next call untouched.
        sounds.put("gunner", new HashMap<>());
        MineColoniesGunnerRegistries.registerSoundAliases();
        assertTrue(sounds.get("gunner").isEmpty());
        // With archer, knight and unemployed all gone, the call is expected to add no gunner key
        // at all.
        sounds.remove("gunner");
        sounds.remove("knight");
        sounds.remove("unemployed");
        MineColoniesGunnerRegistries.registerSoundAliases();
        assertFalse(sounds.containsKey("gunner"));
    }

    @Test
    @Order(4)
    void configFileIsWrittenWithDefaultsThenItsValuesTakeEffect() throws Exception {
        TestHost.start();
        Path file = TestHost.gameDir.resolve("config/minecolonies_guns_tweaks-common.toml");
        String written = Files.readString(file);
        assertTrue(written.contains("[guard_guns]") && written.contains("[citizens]") && written.contains("damage = 8.0"), written);
        assertEquals(20, MineColoniesGunsTweaksConfig.guardScanIntervalTicks());
        assertEquals(8.0D, MineColoniesGunsTweaksConfig.guardDamage());

        // Only some keys are written. The 9999 cooldown does not come through as is, and the
        // getter is expected to give 28 instead.
        Files.writeString(file, "[guard_guns]\ndamage = 12.5\nburst_shots = 3\nshot_cooldown_ticks = 9999\n[citizens]\ndisable_citizen_mourning = false\n");
        // Loading the spec again applies the new values at once, with no restart.
        MineColoniesGunsTweaksConfig.SPEC.load(file);
        assertEquals(12.5D, MineColoniesGunsTweaksConfig.guardDamage());
        assertEquals(3, MineColoniesGunsTweaksConfig.guardBurstShots());
        assertFalse(MineColoniesGunsTweaksConfig.disableCitizenMourning());
        assertEquals(28, MineColoniesGunsTweaksConfig.guardShotCooldownTicks());
    }

    /**
     * Casts each producer from the raw list to read its key, keeping list order so the assertions
     * check module order too.
     */
    private static List<String> keys(BuildingEntry entry) {
        return entry.getModuleProducers().stream().map(producer -> ((BuildingEntry.ModuleProducer<?, ?>) producer).key).toList();
    }
}
