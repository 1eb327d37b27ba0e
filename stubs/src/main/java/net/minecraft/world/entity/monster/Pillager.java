// Stand-in for Minecraft's pillager.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/**
 * Skips Minecraft's AbstractIllager parent class.
 */
public class Pillager extends Mob {
    public Pillager(Level level) {
        super(EntityType.PILLAGER, level);
    }
}
