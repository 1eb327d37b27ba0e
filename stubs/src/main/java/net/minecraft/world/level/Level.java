// Stand-in for Minecraft's Level: blocks by position, loaded chunks, entities, game time and block
// traces; with Sable loaded, clip also traces the ships' blocks as Sable does in the game.
package net.minecraft.world.level;

import dev.ryanhcode.sable.Sable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public class Level {
    public static final ResourceKey<Registry<Level>> DIMENSION = ResourceKey.createRegistryKey(ResourceLocation.parse("dimension"));
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(DIMENSION, ResourceLocation.parse("overworld"));
    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Set<Long> loadedChunks = new HashSet<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected long gameTime;

    public Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public long getGameTime() {
        return gameTime;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /**
     * Flags are ignored; in Minecraft they steer neighbour updates and client sync.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (state.isAir()) {
            return blocks.remove(pos) != null;
        }
        blocks.put(pos, state);
        return true;
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        // Nothing drops and no break effect plays, whatever dropBlock says, unlike Minecraft.
        return blocks.remove(pos) != null;
    }

    public void loadChunk(int chunkX, int chunkZ) {
        loadedChunks.add(chunkKey(chunkX, chunkZ));
    }

    public boolean hasChunkAt(BlockPos pos) {
        return loadedChunks.contains(chunkKey(pos.getX() >> 4, pos.getZ() >> 4));
    }

    private static long chunkKey(int chunkX, int chunkZ) {
        return ((long) chunkX << 32) ^ (chunkZ & 0xFFFFFFFFL);
    }

    public boolean addFreshEntity(Entity entity) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) {
            return false;
        }
        entities.add(entity);
        return true;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && !entity.isRemoved() && entity.getBoundingBox().intersects(area) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public BlockHitResult clip(ClipContext context) {
        BlockHitResult hit = clipBlocks(context.getFrom(), context.getTo());
        return ModList.get().isLoaded("sable") ? Sable.HELPER.clipSubLevels(this, context, hit) : hit;
    }

    /**
     * The nearest block whose full cube the segment enters; a miss at the segment's end otherwise.
     */
    public BlockHitResult clipBlocks(Vec3 from, Vec3 to) {
        // Misses always face UP here; Minecraft's miss faces the direction nearest to from minus
        // to.
        BlockHitResult best = BlockHitResult.miss(to, Direction.UP, BlockPos.containing(to));
        double bestDistance = Double.MAX_VALUE;
        for (BlockPos pos : blocks.keySet()) {
            // Every block is a full cube here; Minecraft traces each block's own shape.
            AABB box = new AABB(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1);
            Optional<Vec3> hit = box.clip(from, to);
            if (hit.isPresent() && from.distanceToSqr(hit.get()) < bestDistance) {
                bestDistance = from.distanceToSqr(hit.get());
                best = new BlockHitResult(hit.get(), face(box, hit.get()), pos, box.contains(from));
            }
        }
        return best;
    }

    private static Direction face(AABB box, Vec3 hit) {
        // Picks the face nearest the hit, first in Direction order on ties; Minecraft uses the
        // face crossed.
        double[] gaps = {hit.y - box.minY, box.maxY - hit.y, hit.z - box.minZ, box.maxZ - hit.z, hit.x - box.minX, box.maxX - hit.x};
        int nearest = 0;
        for (int i = 1; i < gaps.length; i++) {
            if (Math.abs(gaps[i]) < Math.abs(gaps[nearest])) {
                nearest = i;
            }
        }
        return Direction.values()[nearest];
    }

    /**
     * Empty here; in Minecraft the level plays the sound to players nearby.
     */
    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }
}
