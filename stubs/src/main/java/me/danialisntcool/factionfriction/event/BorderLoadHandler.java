// Stand-in for the faction mod's chunk-load handler: faction borders are read from the level that
// keeps them, the server's overworld (a client level keeps its own).
package me.danialisntcool.factionfriction.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.level.ChunkEvent;

public final class BorderLoadHandler {
    public static final List<Level> BORDERS_READ_FROM = new ArrayList<>();

    private BorderLoadHandler() {
    }

    public static void onChunkLoad(ChunkEvent.Load event) {
        Level borders = event.getLevel() instanceof ServerLevel level ? level.getServer().overworld() : event.getLevel();
        BORDERS_READ_FROM.add(borders);
        borders.getGameTime();
    }
}
