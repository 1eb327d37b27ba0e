// Stand-in for Minecraft's arrow item.
package net.minecraft.world.item;

public class ArrowItem extends Item {
}
