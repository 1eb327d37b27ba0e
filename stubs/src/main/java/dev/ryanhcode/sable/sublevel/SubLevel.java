// Stand-in for Sable's sub-level: a ship whose blocks sit in a plot of the level, placed in the
// world by its pose.
package dev.ryanhcode.sable.sublevel;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class SubLevel {
    private final Level level;
    private final BlockPos plotOrigin;
    private final int plotSize;
    private final Pose pose;

    public SubLevel(Level level, BlockPos plotOrigin, int plotSize, Pose pose) {
        this.level = level;
        this.plotOrigin = plotOrigin;
        this.plotSize = plotSize;
        this.pose = pose;
    }

    public Level getLevel() {
        return level;
    }

    public Pose logicalPose() {
        return pose;
    }

    public boolean plotContains(BlockPos pos) {
        return pos.getX() >= plotOrigin.getX() && pos.getX() < plotOrigin.getX() + plotSize
                && pos.getZ() >= plotOrigin.getZ() && pos.getZ() < plotOrigin.getZ() + plotSize;
    }
}
