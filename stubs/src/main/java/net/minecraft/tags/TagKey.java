// Stand-in for Minecraft's tags: members are read, as datapacks give them, from every
// data/<namespace>/tags/<registry>/<path>.json on the class path, "#id" entries included.
package net.minecraft.tags;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    private static final Pattern ENTRY = Pattern.compile("\"(#?[a-z0-9_.-]+:[a-z0-9_./-]+)\"");

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    /**
     * Minecraft's TagKey has no such method; there tags are bound to registry entries at load,
     * here the files are reread on each call.
     */
    public boolean contains(ResourceLocation id) {
        return members(location, new HashSet<>()).contains(id);
    }

    private Set<ResourceLocation> members(ResourceLocation tag, Set<ResourceLocation> seen) {
        Set<ResourceLocation> members = new HashSet<>();
        if (!seen.add(tag)) {
            return members;
        }
        String file = "data/" + tag.getNamespace() + "/tags/" + registry.location().getPath() + "/" + tag.getPath() + ".json";
        try {
            // Files are merged and "replace" is ignored; in Minecraft, replace drops entries from
            // earlier packs.
            for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources(file))) {
                try (InputStream in = url.openStream()) {
                    Matcher entry = ENTRY.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    while (entry.find()) {
                        String id = entry.group(1);
                        if (id.startsWith("#")) {
                            members.addAll(members(ResourceLocation.parse(id.substring(1)), seen));
                        } else {
                            members.add(ResourceLocation.parse(id));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return members;
    }
}
