// Stand-in for what NeoForge does to load one mod: construct it, register its subscribers, run
// registration, load its configs from the game directory and run common setup.
package net.neoforged.fml.loading;

import java.nio.file.Path;

import net.minecraft.core.Registry;
import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private ModLoader() {
    }

    public static void load(Path gameDir, Class<?> modClass, Class<?>... subscribers) throws ReflectiveOperationException {
        String modId = modClass.getAnnotation(Mod.class).value();
        IEventBus modBus = BusBuilder.builder().build();
        ModContainer container = new ModContainer(modId);
        ModList.get().setLoaded(modId, true);
        modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        // Only the classes passed in are checked, whereas NeoForge finds every annotated class by
        // scanning the mod's files.
        for (Class<?> subscriber : subscribers) {
            if (modId.equals(subscriber.getAnnotation(EventBusSubscriber.class).modid())) {
                // This always uses the game bus, while NeoForge can also register a subscriber on
                // the mod bus.
                NeoForge.EVENT_BUS.register(subscriber);
            }
        }
        for (Registry<?> registry : Registry.all()) {
            modBus.post(new RegisterEvent(registry));
        }
        container.loadConfigs(gameDir.resolve("config"));
        FMLCommonSetupEvent setup = modBus.post(new FMLCommonSetupEvent());
        setup.runEnqueuedWork();
    }

    public static MinecraftServer startServer() {
        MinecraftServer server = new MinecraftServer();
        NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent(server));
        return server;
    }
}
