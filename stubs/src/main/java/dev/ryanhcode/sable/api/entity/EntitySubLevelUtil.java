// Stand-in for Sable's entity helper: moves an entity from a ship's frame into the world.
package dev.ryanhcode.sable.api.entity;

import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.world.entity.Entity;

public final class EntitySubLevelUtil {
    private EntitySubLevelUtil() {
    }

    public static void kickEntity(SubLevel subLevel, Entity entity) {
        entity.setPos(subLevel.logicalPose().transformPosition(entity.position()));
        entity.setDeltaMovement(subLevel.logicalPose().transformNormal(entity.getDeltaMovement()));
    }
}
