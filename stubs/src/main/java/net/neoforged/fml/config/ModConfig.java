// Stand-in for FML's ModConfig: a registered spec and the file it is loaded from.
package net.neoforged.fml.config;

import java.util.Locale;

import net.neoforged.neoforge.common.ModConfigSpec;

public record ModConfig(Type type, ModConfigSpec spec, String fileName) {
    public ModConfig(Type type, ModConfigSpec spec, String modId, boolean named) {
        this(type, spec, modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml");
    }

    public enum Type {
        COMMON,
        CLIENT,
        SERVER
    }
}
