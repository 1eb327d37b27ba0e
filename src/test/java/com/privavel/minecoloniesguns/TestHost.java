/*
 * Loads the mod into a temporary game directory at most once per JVM and keeps the started server
 * in static fields that every test class reuses. Each helper calls start() itself, so tests need
 * no setup order. The other helpers build fresh levels, colonies, hired gunners, guns and zombies,
 * and advance time.
 */
package com.privavel.minecoloniesguns;

import com.minecolonies.api.colony.buildings.ModBuildings;
import com.minecolonies.core.colony.Colony;
import com.minecolonies.core.colony.ColonyManager;
import com.minecolonies.core.entity.citizen.EntityCitizen;
import com.tacz.guns.item.ModernKineticGunItem;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.ModLoader;

/**
 * Loads the mod once per test JVM on the stand-in host, as NeoForge does, and builds small worlds.
 */
final class TestHost {
    static final ResourceLocation AK47 = ResourceLocation.parse("tacz:ak47");
    static final ResourceLocation AK47_AMMO = ResourceLocation.parse("tacz:762x39");
    static Path gameDir;
    static MinecraftServer server;

    private TestHost() {
    }

    /**
     * The method is synchronized and checks for a null server, so repeated or concurrent callers
     * share one load. If loading throws, server stays null and the next call retries in a new
     * temporary directory.
     */
    static synchronized MinecraftServer start() {
        if (server == null) {
            try {
                gameDir = Files.createTempDirectory("game");
                // gameDir is assigned before the load, and the config file
                // (config/minecolonies_guns_tweaks-common.toml) is later read from under it.
                ModLoader.load(gameDir, MineColoniesGunsTweaksMod.class, MineColoniesGunsTweaksEvents.class);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            server = ModLoader.startServer();
        }
        return server;
    }

    static ServerLevel level() {
        // Each call makes a new level on the shared server. The loops load the 9 by 9 square of
        // chunks from -4 to 4 around the origin, 81 in all.
        ServerLevel level = new ServerLevel(start(), Level.OVERWORLD);
        for (int x = -4; x <= 4; x++) {
            for (int z = -4; z <= 4; z++) {
                level.loadChunk(x, z);
            }
        }
        return level;
    }

    static Colony colony(ServerLevel level) {
        return ColonyManager.INSTANCE.createColony(level);
    }

    /** A citizen hired as gunner at a new guard tower, holding the given stack. */
    static EntityCitizen gunner(Colony colony, BlockPos towerPos, ItemStack held) {
        colony.addBuilding(ModBuildings.guardTower.get(), towerPos);
        EntityCitizen citizen = colony.createCitizen();
        citizen.setPos(towerPos.getCenter());
        // The colony tick runs only once the tower and the citizen both exist; the held stack is
        // set after it.
        colony.tick();
        citizen.setItemSlot(net.minecraft.world.entity.EquipmentSlot.MAINHAND, held);
        return citizen;
    }

    static ItemStack ak47(int rounds) {
        return ModernKineticGunItem.create(AK47, rounds);
    }

    static Mob zombie(ServerLevel level, double x, double y, double z) {
        Mob zombie = new Mob(EntityType.ZOMBIE, level);
        zombie.setPos(new Vec3(x, y, z));
        level.addFreshEntity(zombie);
        return zombie;
    }

    /**
     * A count of zero or less ticks nothing.
     */
    static void tick(ServerLevel level, int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
        }
    }
}
