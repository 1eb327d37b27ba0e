// Stand-in for MineColonies' equipment types: which stacks count as the type, and at what level.
package com.minecolonies.api.equipment.registry;

import java.util.function.BiFunction;
import java.util.function.BiPredicate;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class EquipmentTypeEntry {
    private Component displayName;
    private BiPredicate<ItemStack, EquipmentTypeEntry> isEquipment;
    private BiFunction<ItemStack, EquipmentTypeEntry, Integer> equipmentLevel;
    private ResourceLocation registryName;

    public boolean checkIsEquipment(ItemStack stack) {
        return !stack.isEmpty() && isEquipment.test(stack, this);
    }

    public int getMiningLevel(ItemStack stack) {
        return equipmentLevel.apply(stack, this);
    }

    public Component getDisplayName() {
        return displayName;
    }

    public ResourceLocation getRegistryName() {
        return registryName;
    }

    public static class Builder {
        private final EquipmentTypeEntry entry = new EquipmentTypeEntry();

        public Builder setDisplayName(Component displayName) {
            entry.displayName = displayName;
            return this;
        }

        public Builder setIsEquipment(BiPredicate<ItemStack, EquipmentTypeEntry> isEquipment) {
            entry.isEquipment = isEquipment;
            return this;
        }

        public Builder setEquipmentLevel(BiFunction<ItemStack, EquipmentTypeEntry, Integer> equipmentLevel) {
            entry.equipmentLevel = equipmentLevel;
            return this;
        }

        public Builder setRegistryName(ResourceLocation registryName) {
            entry.registryName = registryName;
            return this;
        }

        public EquipmentTypeEntry build() {
            return entry;
        }
    }
}
