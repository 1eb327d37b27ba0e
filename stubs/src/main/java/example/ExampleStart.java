// The example start: loads the mod on the stand-in host as NeoForge would, prints what it
// registered and read, then sets a colony gunner with a TaCZ gun against a zombie and prints the fight.
package example;

import com.minecolonies.api.colony.buildings.ModBuildings;
import com.minecolonies.api.colony.buildings.registry.BuildingEntry;
import com.minecolonies.api.sounds.ModSoundEvents;
import com.minecolonies.apiimp.CommonMinecoloniesAPIImpl;
import com.minecolonies.core.colony.Colony;
import com.minecolonies.core.colony.ColonyManager;
import com.minecolonies.core.entity.citizen.EntityCitizen;
import com.tacz.guns.entity.EntityKineticBullet;
import com.tacz.guns.item.AmmoItem;
import com.tacz.guns.item.ModernKineticGunItem;

import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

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
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public final class ExampleStart {
    private ExampleStart() {
    }

    public static void main(String[] args) throws Exception {
        Class<?> mod = Class.forName(args[0]);
        ModLoader.load(Path.of("run"), mod, Class.forName(args[1]));
        MinecraftServer server = ModLoader.startServer();
        ResourceLocation gunner = ResourceLocation.parse("minecolonies_guns_tweaks:gunner");
        System.out.println("job " + gunner + ": " + CommonMinecoloniesAPIImpl.jobRegistry.get(gunner).getKey());
        System.out.println("guard type " + gunner + ": " + CommonMinecoloniesAPIImpl.guardTypeRegistry.get(gunner).getJobTranslationKey());
        ResourceLocation gun = ResourceLocation.parse("minecolonies_guns_tweaks:gun");
        System.out.println("equipment type " + gun + ": " + CommonMinecoloniesAPIImpl.equipmentTypeRegistry.get(gun).getDisplayName().getString());
        for (BuildingEntry building : new BuildingEntry[] {ModBuildings.guardTower.get(), ModBuildings.barracksTower.get(), ModBuildings.gateHouse.get()}) {
            StringBuilder modules = new StringBuilder();
            for (BuildingEntry.ModuleProducer producer : building.getModuleProducers()) {
                modules.append(' ').append(producer.key);
            }
            System.out.println("modules of " + building.getRegistryName() + ":" + modules);
        }
        System.out.println("sound key gunner aliased: " + (ModSoundEvents.CITIZEN_SOUND_EVENTS.get("gunner") == ModSoundEvents.CITIZEN_SOUND_EVENTS.get("archer")));
        Class<?> config = Class.forName(mod.getPackageName() + ".MineColoniesGunsTweaksConfig");
        for (String value : new String[] {"guardDamage", "guardBurstShots", "guardRange", "disableCitizenMourning"}) {
            System.out.println("config " + value + " = " + config.getMethod(value).invoke(null));
        }
        fight(server);
    }

    private static void fight(MinecraftServer server) {
        ServerLevel level = new ServerLevel(server, Level.OVERWORLD);
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                level.loadChunk(x, z);
            }
        }
        Colony colony = ColonyManager.INSTANCE.createColony(level);
        colony.addBuilding(ModBuildings.guardTower.get(), new BlockPos(0, 64, 0));
        EntityCitizen citizen = colony.createCitizen();
        citizen.setPos(new Vec3(0.5D, 64.0D, 0.5D));
        ItemStack gunStack = ModernKineticGunItem.create(ResourceLocation.parse("tacz:ak47"), 0);
        citizen.getInventoryCitizen().addItem(gunStack);
        ItemStack ammo = AmmoItem.create(ResourceLocation.parse("tacz:762x39"), 40);
        citizen.getInventoryCitizen().addItem(ammo);
        colony.tick();
        System.out.println("citizen job: " + citizen.getCitizenData().getJob().getClass().getSimpleName());

        Mob zombie = new Mob(EntityType.ZOMBIE, level);
        zombie.setPos(new Vec3(0.5D, 64.0D, 24.5D));
        level.addFreshEntity(zombie);
        AtomicInteger shots = new AtomicInteger();
        NeoForge.EVENT_BUS.addListener(EntityJoinLevelEvent.class, event -> {
            if (event.getEntity() instanceof EntityKineticBullet) {
                shots.incrementAndGet();
            }
        });
        int reloads = 0;
        int rounds = 0;
        for (int tick = 1; tick <= 200 && zombie.isAlive(); tick++) {
            level.tick();
            int roundsNow = ModernKineticGunItem.INSTANCE.getCurrentAmmoCount(citizen.getMainHandItem());
            reloads += roundsNow > rounds ? 1 : 0;
            rounds = roundsNow;
            if (tick % 20 == 0 || !zombie.isAlive()) {
                System.out.printf("tick %d: shots %d, rounds in gun %d, reloads %d, ammo in inventory %d, zombie health %.1f%n",
                        tick, shots.get(), rounds, reloads, ammo.getCount(), zombie.getHealth());
            }
        }
        System.out.println(zombie.isAlive() ? "the zombie survived" : "the zombie is dead");
    }
}
