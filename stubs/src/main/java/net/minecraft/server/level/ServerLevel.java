// Stand-in for Minecraft's ServerLevel: ticks its entities (posting NeoForge's entity tick event)
// and keeps the particles and sounds it sends to players.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    public final List<SentParticles> sentParticles = new ArrayList<>();
    public final List<SoundEvent> playedSounds = new ArrayList<>();

    public record SentParticles(ParticleOptions type, Vec3 pos, int count) {
    }

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
        server.addLevel(this);
    }

    public MinecraftServer getServer() {
        return server;
    }

    public void tick() {
        gameTime++;
        for (Entity entity : new ArrayList<>(entities)) {
            if (entity.isAlive()) {
                entity.tick();
                // Only Post is posted; NeoForge also posts EntityTickEvent.Pre before each
                // entity's tick.
                NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
            }
        }
        entities.removeIf(entity -> !entity.isAlive());
    }

    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        // Returns count; Minecraft returns how many players the particles were sent to.
        sentParticles.add(new SentParticles(type, new Vec3(x, y, z), count));
        return count;
    }

    @Override
    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playedSounds.add(sound);
    }
}
