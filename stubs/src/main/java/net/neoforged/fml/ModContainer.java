// Stand-in for FML's ModContainer: the mod's id and the configs it registers.
package net.neoforged.fml;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;
    private final List<ModConfig> configs = new ArrayList<>();

    public ModContainer(String modId) {
        this.modId = modId;
    }

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        configs.add(new ModConfig(type, spec, modId, true));
    }

    public void loadConfigs(Path configDir) {
        // SERVER configs load here too, unlike NeoForge, which loads them per world.
        for (ModConfig config : configs) {
            config.spec().load(configDir.resolve(config.fileName()));
        }
    }
}
