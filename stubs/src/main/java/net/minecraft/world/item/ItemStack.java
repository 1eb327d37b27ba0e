// Stand-in for Minecraft's ItemStack: an item, a count and its data components by name.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private int count;
    private final Map<String, Object> components = new HashMap<>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() {
        return item;
    }

    public int getCount() {
        return count;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    public ItemStack split(int amount) {
        ItemStack part = copyWithCount(Math.min(amount, count));
        count -= part.count;
        return part;
    }

    public ItemStack copyWithCount(int newCount) {
        // An empty stack still gives a copy here; Minecraft returns EMPTY.
        ItemStack copy = new ItemStack(item, newCount);
        copy.components.putAll(components);
        return copy;
    }

    public boolean is(Item other) {
        return !isEmpty() && item == other;
    }

    public boolean is(TagKey<Item> tag) {
        return !isEmpty() && tag.contains(BuiltInRegistries.ITEM.getKey(item));
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String component) {
        // Components are named by strings here; Minecraft keys them by DataComponentType.
        return (T) components.get(component);
    }

    public void set(String component, Object value) {
        components.put(component, value);
    }
}
