// Stand-in for MineColonies' own equipment types that the guard jobs use.
package com.minecolonies.api.equipment;

import com.minecolonies.api.equipment.registry.EquipmentTypeEntry;
import com.minecolonies.apiimp.CommonMinecoloniesAPIImpl;

import java.util.function.BiPredicate;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class ModEquipmentTypes {
    public static final EquipmentTypeEntry bow = register("bow", (stack, type) -> stack.is(Items.BOW));
    public static final EquipmentTypeEntry sword = register("sword",
            (stack, type) -> BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath().contains("sword"));

    private ModEquipmentTypes() {
    }

    private static EquipmentTypeEntry register(String path, BiPredicate<ItemStack, EquipmentTypeEntry> isEquipment) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("minecolonies", path);
        // Every stack gets equipment level 0 in this stub, unlike MineColonies, where the level is
        // worked out from the item itself.
        return Registry.register(CommonMinecoloniesAPIImpl.equipmentTypeRegistry, id, new EquipmentTypeEntry.Builder()
                .setIsEquipment(isEquipment).setEquipmentLevel((stack, type) -> 0).setRegistryName(id).build());
    }
}
