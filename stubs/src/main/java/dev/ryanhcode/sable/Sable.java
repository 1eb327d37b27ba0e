// Stand-in for Sable's helper: which sub-level (ship) holds a block or an entity, projecting ship
// positions into the world, and the ship part of a level's block trace.
package dev.ryanhcode.sable;

import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class Sable {
    public static final Sable HELPER = new Sable();
    private final List<SubLevel> subLevels = new ArrayList<>();

    public void addSubLevel(SubLevel subLevel) {
        subLevels.add(subLevel);
    }

    public SubLevel getContaining(Level level, BlockPos pos) {
        for (SubLevel subLevel : subLevels) {
            if (subLevel.getLevel() == level && subLevel.plotContains(pos)) {
                return subLevel;
            }
        }
        return null;
    }

    public SubLevel getContaining(Entity entity) {
        return getContaining(entity.level(), entity.blockPosition());
    }

    public SubLevel getTrackingOrVehicleSubLevel(Entity entity) {
        return entity.getVehicle() == null ? null : getContaining(entity.getVehicle());
    }

    public Vec3 projectOutOfSubLevel(Level level, Vec3 pos) {
        SubLevel subLevel = getContaining(level, BlockPos.containing(pos));
        return subLevel == null ? pos : subLevel.logicalPose().transformPosition(pos);
    }

    /**
     * Traces each ship of the level in its own frame; a ship hit nearer than the given one is
     * returned in plot coordinates.
     */
    public BlockHitResult clipSubLevels(Level level, ClipContext context, BlockHitResult hit) {
        BlockHitResult best = hit;
        double bestDistance = hit.getType() == HitResult.Type.MISS ? Double.MAX_VALUE : context.getFrom().distanceToSqr(hit.getLocation());
        for (SubLevel subLevel : subLevels) {
            if (subLevel.getLevel() != level) {
                continue;
            }
            BlockHitResult local = level.clipBlocks(subLevel.logicalPose().transformPositionInverse(context.getFrom()),
                    subLevel.logicalPose().transformPositionInverse(context.getTo()));
            double distance = context.getFrom().distanceToSqr(subLevel.logicalPose().transformPosition(local.getLocation()));
            if (local.getType() != HitResult.Type.MISS && subLevel.plotContains(local.getBlockPos()) && distance < bestDistance) {
                best = local;
                bestDistance = distance;
            }
        }
        return best;
    }
}
