// Stand-in for Minecraft's item list: the items the mod and the host name.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item ARROW = register("arrow", new ArrowItem());
    /**
     * Minecraft makes these a TippedArrowItem and a SpectralArrowItem, and the bow a BowItem.
     */
    public static final Item TIPPED_ARROW = register("tipped_arrow", new ArrowItem());
    public static final Item SPECTRAL_ARROW = register("spectral_arrow", new ArrowItem());
    public static final Item BOW = register("bow", new Item());

    private Items() {
    }

    private static Item register(String path, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.parse(path), item);
    }
}
