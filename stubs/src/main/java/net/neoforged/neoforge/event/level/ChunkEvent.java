// Stand-in for NeoForge's chunk events.
package net.neoforged.neoforge.event.level;

import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;

/**
 * Unlike NeoForge, carries no chunk, only the level.
 */
public abstract class ChunkEvent extends Event {
    private final Level level;

    protected ChunkEvent(Level level) {
        this.level = level;
    }

    public Level getLevel() {
        return level;
    }

    public static class Load extends ChunkEvent {
        public Load(Level level) {
            super(level);
        }
    }
}
