// Stand-in for TaCZ's block ray trace: the level's own blocks only.
package com.tacz.guns.util.block;

import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public final class BlockRayTrace {
    private BlockRayTrace() {
    }

    public static BlockHitResult rayTraceBlocks(Level level, ClipContext context) {
        return level.clipBlocks(context.getFrom(), context.getTo());
    }
}
