// Stand-in for the gunsmith library's rangefinder: the block a clip through the level hits.
package mod.chloeprime.gunsmithlib.api.util;

import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public final class Rangefinder {
    private Rangefinder() {
    }

    public static BlockHitResult clip(Level level, ClipContext context) {
        return level.clip(context);
    }
}
