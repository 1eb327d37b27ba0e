// Stand-in for Minecraft's CompoundTag: typed values by key; absent keys read as 0 or false.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public Set<String> getAllKeys() {
        return values.keySet();
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public boolean getBoolean(String key) {
        return values.get(key) instanceof Boolean value && value;
    }

    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    /**
     * Only a stored double is read here; Minecraft reads any numeric tag, so a boolean gives 1.0
     * there but 0.0 here.
     */
    public double getDouble(String key) {
        return values.get(key) instanceof Double value ? value : 0.0D;
    }

    public void put(String key, CompoundTag value) {
        values.put(key, value);
    }

    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag value ? value : new CompoundTag();
    }
}
