// Stand-in for Minecraft's projectile helper: the first entity a segment passes through.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {
    }

    public static EntityHitResult getEntityHitResult(Level level, Entity projectile, Vec3 from, Vec3 to, Predicate<Entity> filter) {
        EntityHitResult nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        // The search box is the segment's box grown by a block; Minecraft's method takes that box
        // from the caller.
        for (Entity entity : level.getEntitiesOfClass(Entity.class, new AABB(from, to).inflate(1.0D), filter)) {
            Optional<Vec3> hit = entity.getBoundingBox().inflate(0.3D).clip(from, to);
            if (entity != projectile && hit.isPresent() && from.distanceToSqr(hit.get()) < nearestDistance) {
                nearestDistance = from.distanceToSqr(hit.get());
                nearest = new EntityHitResult(entity, hit.get());
            }
        }
        return nearest;
    }
}
