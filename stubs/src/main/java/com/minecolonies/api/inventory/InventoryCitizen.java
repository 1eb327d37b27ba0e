// Stand-in for MineColonies' citizen inventory: a fixed number of item slots.
package com.minecolonies.api.inventory;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class InventoryCitizen {
    private final ItemStack[] slots;

    public InventoryCitizen(int size) {
        slots = new ItemStack[size];
        Arrays.fill(slots, ItemStack.EMPTY);
    }

    public int getSlots() {
        return slots.length;
    }

    public ItemStack getStackInSlot(int slot) {
        return slots[slot];
    }

    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack stack = slots[slot];
        if (stack.isEmpty() || amount <= 0) {
            return ItemStack.EMPTY;
        }
        return simulate ? stack.copyWithCount(Math.min(amount, stack.getCount())) : stack.split(amount);
    }

    /**
     * The stack goes whole into the first empty slot in this stub, with no merge into a matching
     * partial stack, unlike MineColonies' citizen inventory.
     */
    public boolean addItem(ItemStack stack) {
        for (int slot = 0; slot < slots.length; slot++) {
            if (slots[slot].isEmpty()) {
                slots[slot] = stack;
                return true;
            }
        }
        return false;
    }
}
