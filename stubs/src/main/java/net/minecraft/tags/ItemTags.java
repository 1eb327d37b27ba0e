// Stand-in for Minecraft's item tag keys.
package net.minecraft.tags;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/**
 * Only ARROWS here; Minecraft has more.
 */
public final class ItemTags {
    public static final TagKey<Item> ARROWS = TagKey.create(BuiltInRegistries.ITEM.key(), ResourceLocation.parse("arrows"));

    private ItemTags() {
    }
}
