/*
 * Entry point of the mod. The constructor registers the gunner registries, the common config spec
 * and two listeners. MineColoniesGuardTowerModules.inject() then runs twice: on the main thread
 * after common setup, and again just before each server starts.
 */
package com.privavel.minecoloniesguns;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;

@Mod(MineColoniesGunsTweaksMod.MOD_ID)
public final class MineColoniesGunsTweaksMod {
    public static final String MOD_ID = "minecolonies_guns_tweaks";

    public MineColoniesGunsTweaksMod(IEventBus modBus, ModContainer modContainer) {
        MineColoniesGunnerRegistries.register(modBus);
        modBus.addListener(MineColoniesGunsTweaksMod::onCommonSetup);
        modContainer.registerConfig(ModConfig.Type.COMMON, MineColoniesGunsTweaksConfig.SPEC);
        NeoForge.EVENT_BUS.addListener(MineColoniesGunsTweaksMod::onServerAboutToStart);
    }

    private static void onCommonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers both calls to the main thread, because common setup events run in
        // parallel across mods.
        event.enqueueWork(() -> {
            MineColoniesGuardTowerModules.inject();
            MineColoniesGunnerRegistries.registerSoundAliases();
        });
    }

    private static void onServerAboutToStart(ServerAboutToStartEvent event) {
        MineColoniesGuardTowerModules.inject();
    }
}
