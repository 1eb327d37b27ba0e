// Stand-in for Minecraft's registries: values by id and ids by value, all registries kept by key.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private static final Map<ResourceKey<?>, Registry<?>> ROOT = new LinkedHashMap<>();
    private final ResourceKey<? extends Registry<T>> key;
    private final ResourceLocation defaultId;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultId) {
        this.key = key;
        this.defaultId = defaultId;
        ROOT.put(key, this);
    }

    public static List<Registry<?>> all() {
        return new ArrayList<>(ROOT.values());
    }

    /**
     * A duplicate id simply replaces the old entry here, where Minecraft throws.
     */
    public static <T, V extends T> V register(Registry<T> registry, ResourceLocation id, V value) {
        registry.byId.put(id, value);
        registry.ids.put(value, id);
        return value;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public ResourceLocation getKey(T value) {
        ResourceLocation id = value == null ? null : ids.get(value);
        return id == null ? defaultId : id;
    }

    /**
     * Unknown ids give null here; Minecraft's defaulted registries give their default value.
     */
    public T get(ResourceLocation id) {
        return byId.get(id);
    }
}
