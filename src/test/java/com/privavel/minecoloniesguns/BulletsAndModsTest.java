/*
 * Checks how kinetic bullets, pillager gun goals and rangefinder traces behave around a Sable
 * ship, and where faction borders are read from on chunk load. Each test instance marks Sable
 * loaded, loads the pillager-gun config and registers one ship. Its plot block (1008, 64, 1008)
 * sits at world (8, 64, 8), turned 90 degrees, so a plot offset (dx, dz) lands at world (8 - dz, 8
 * + dx). The static HITS list collects block-hit events. The helpers build owners, seats and
 * bullets, so tests differ only in positions, motion and whether Sable is loaded.
 */
package com.privavel.minecoloniesguns;

import static org.junit.jupiter.api.Assertions.*;

import com.aero.pillagerguns.Config;
import com.aero.pillagerguns.ai.GunAttackGoal;
import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.api.event.server.AmmoHitBlockEvent;
import com.tacz.guns.entity.EntityKineticBullet;
import com.tacz.guns.item.ModernKineticGunItem;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.sublevel.Pose;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import me.danialisntcool.factionfriction.event.BorderLoadHandler;
import mod.chloeprime.gunsmithlib.api.util.Rangefinder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ChunkEvent;

import org.junit.jupiter.api.Test;

/** Bullets, Sable ships, pillager guns, rangefinder, faction borders. */
class BulletsAndModsTest {
    /**
     * Seat position in plot coordinates, at offset (0.5, 0.5) from the ship origin, which maps to
     * world (7.5, 64, 8.5).
     */
    static final Vec3 SEAT = new Vec3(1008.5, 64, 1008.5);
    /**
     * World-space start of the shots, so a ray along +x runs at z = 8.5 through the ship block and
     * through any test block placed at z = 8.
     */
    static final Vec3 FROM = new Vec3(0, 64.5, 8.5);
    /**
     * Plot block at offset (0, 3); after the turn it fills world x 4..5, z 8..9, so a ray from
     * FROM along +x meets its face at x = 4.
     */
    static final BlockPos SHIP_BLOCK = new BlockPos(1008, 64, 1011);
    static final BlockState S = new Block().defaultBlockState();
    /**
     * Filled in event order by the listener below, one entry per bullet block hit; ship blocks
     * appear in plot coordinates, as the SHIP_BLOCK entry expected later shows.
     */
    static final List<BlockPos> HITS = new ArrayList<>();
    static {
        // Registered once when the class loads, so the listener records hits from every test in
        // this class.
        NeoForge.EVENT_BUS.addListener(AmmoHitBlockEvent.class, e -> HITS.add(e.getHitResult().getBlockPos()));
    }
    ServerLevel level = TestHost.level();
    {
        // Runs before every test, so a sable(false) call affects only the remaining steps of its
        // own test.
        sable(true);
        // Reloads pg.toml for each test; spread() rewrites this same file, so the value read here
        // is whatever was last written.
        Config.SPEC.load(TestHost.gameDir.resolve("pg.toml"));
        // ship: plot x,z 1000..1015, plot (1008, 64, 1008) at world (8, 64, 8), turned 90 degrees
        Sable.HELPER.addSubLevel(new SubLevel(level, new BlockPos(1000, 0, 1000), 16, new Pose(new Vec3(1008, 64, 1008), new Vec3(8, 64, 8), 90)));
    }

    /**
     * A bullet at x = 70 moving 5 per tick reaches 75 after one tick. The next step would end at x
     * = 80, the first block of chunk 5, and the test expects removal with no move at all.
     */
    @Test
    void bulletIsDiscardedBeforeEnteringUnloadedChunk() {
        var b = bullet(null, new Vec3(70, 64, 0), new Vec3(5, 0, 0));
        level.tick();
        near(new Vec3(75, 64, 0), b.position());
        level.tick();
        assertTrue(b.isRemoved());
        near(new Vec3(75, 64, 0), b.position());
    }

    /**
     * On a client-side level the bullet just moves from 0 to 5 along x and is not removed. tick()
     * is called on the entity itself because this level is never ticked.
     */
    @Test
    void clientBulletIsNotChecked() {
        var b = new EntityKineticBullet(new Level(Level.OVERWORLD, true), null, TestHost.AK47_AMMO, 6);
        b.setDeltaMovement(new Vec3(5, 0, 0));
        b.tick();
        assertFalse(b.isRemoved());
        near(new Vec3(5, 0, 0), b.position());
    }

    /**
     * The plot start (1008.5, 65, 1009.5) is offset (0.5, 1.5) and so lands at world (6.5, 65,
     * 8.5). Plot motion (0, 5) along z becomes world (-5, 0). Both the flag and the conversion are
     * expected at join, before any tick.
     */
    @Test
    void bulletFiredInsideShipJoinsWorldFlagged() {
        var b = bullet(seat(mob(SEAT)), new Vec3(1008.5, 65, 1009.5), new Vec3(0, 0, 5));
        assertTrue(flagged(b));
        near(new Vec3(6.5, 65, 8.5), b.position());
        near(new Vec3(-5, 0, 0), b.getDeltaMovement());
    }

    /**
     * An unseated owner standing in the plot: the bullet is flagged but left at its world
     * position. An owner out in the world with the bullet placed in the plot: unflagged on join,
     * then flagged and moved to world (7.5, 64, 8.5) on the first tick. With Sable unloaded, a
     * seated owner's bullet stays unflagged in plot coordinates.
     */
    @Test
    void bulletsOfOwnersOffShipAreLeftUntilFoundInShip() {
        var outside = bullet(mob(SEAT), FROM, Vec3.ZERO);
        assertTrue(flagged(outside));
        near(FROM, outside.position());
        var inside = bullet(mob(FROM), SEAT, Vec3.ZERO);
        assertFalse(flagged(inside));
        near(SEAT, inside.position());
        level.tick();
        assertTrue(flagged(inside));
        near(new Vec3(7.5, 64, 8.5), inside.position());
        sable(false);
        var off = bullet(seat(mob(SEAT)), SEAT, Vec3.ZERO);
        level.tick();
        assertFalse(flagged(off));
        near(SEAT, off.position());
    }

    /**
     * The ship block spans world x 4..5 and a world block sits at x 6, both on the z = 8.5 line.
     * The seated owner's flagged bullet records the ship block, while the ownerless bullet records
     * the world block at x 6. A later world block at x 2 comes first on the line, so the next
     * flagged bullet records it instead of the ship block.
     */
    @Test
    void flaggedBulletTraceTakesNearerShipHit() {
        level.setBlock(SHIP_BLOCK, S, 3);
        level.setBlock(new BlockPos(6, 64, 8), S, 3);
        var owner = seat(mob(SEAT));
        var v = new Vec3(8, 0, 0);
        bullet(owner, FROM, v);
        bullet(null, FROM, v);
        level.tick();
        // Placed after the first tick, once the first two shots have already recorded their hits.
        level.setBlock(new BlockPos(2, 64, 8), S, 3);
        bullet(owner, FROM, v);
        level.tick();
        assertEquals(List.of(SHIP_BLOCK, new BlockPos(6, 64, 8), new BlockPos(2, 64, 8)), HITS);
    }

    /**
     * The hit on the ship block at world x = 4 ends the bullet's path there. The zombie at x = 2
     * lies on that segment and loses 6 health. The zombie at (504.25, 64, 510.25) is untouched; it
     * sits midway between FROM and the same hit point in plot coordinates, (1008.5, 64.5, 1012).
     */
    @Test
    void flaggedBulletShipHitEndsPathAtWorldPosition() {
        level.setBlock(SHIP_BLOCK, S, 3);
        var front = TestHost.zombie(level, 2, 64, 8.5);
        var offLine = TestHost.zombie(level, 504.25, 64, 510.25);
        bullet(seat(mob(SEAT)), FROM, new Vec3(8, 0, 0));
        level.tick();
        assertEquals(List.of(14f, 20f), List.of(front.getHealth(), offLine.getHealth()));
    }

    /**
     * The seat is at world (7.5, 64, 8.5) and the target lies 20 blocks along world +z, which is
     * plot +x after the turn, so the expected yaw in the seat frame is -90. p shoots with spread
     * 0, giving motion exactly (0, 0, 5). q shoots after spread is set to 30, and its direction
     * must differ from +z by a chord above 1e-4 and below 0.77. That bound is just over
     * 2·sin(22.5°) ≈ 0.765, the chord of a 45-degree turn.
     */
    @Test
    void seatedPillagerAimsInSeatFrameWithSpreadAndShoots() throws Exception {
        var target = TestHost.zombie(level, 7.5, 64, 28.5);
        var p = pillager(target, TestHost.ak47(30));
        var q = pillager(target, TestHost.ak47(30));
        // Spread is changed between the calls, so p's second call happens with 0 and q's with 30.
        spread(0);
        goal(p);
        goal(q);
        TestHost.tick(level, 10);
        goal(p);
        spread(30);
        goal(q);
        assertEquals(-90, p.getYRot(), 1e-3);
        // The box covers the ship's world footprint; bs.get(0) is taken as p's shot and bs.get(1)
        // as q's.
        var bs = level.getEntitiesOfClass(EntityKineticBullet.class, new AABB(0, 0, 0, 20, 90, 20), e -> true);
        near(new Vec3(0, 0, 5), bs.get(0).getDeltaMovement());
        // Scaling by 0.2 turns speed 5 into a unit vector, so d is the chord between the shot
        // direction and world +z.
        double d = bs.get(1).getDeltaMovement().scale(0.2).subtract(new Vec3(0, 0, 1)).length();
        assertTrue(d > 1e-4 && d < 0.77);
    }

    /**
     * The ally at world z 18.5 stands between the pillager (z 8.5) and the target (z 28.5). With
     * both tags shared, the pillager neither aims nor turns, so its yaw stays 0. Dropping the
     * ally's owner tag lets the next goal tick turn it to -90.
     */
    @Test
    void ambushPillagerHoldsFireWhileSameOwnerAllyInLine() {
        var p = pillager(TestHost.zombie(level, 7.5, 64, 28.5), TestHost.ak47(30));
        var ally = new Pillager(level);
        ally.setPos(new Vec3(7.5, 64, 18.5));
        level.addFreshEntity(ally);
        for (Mob m : List.of(p, ally)) {
            m.getTags().addAll(List.of("ambush_no_friendly_fire", "ambush_owner_a"));
        }
        var op = IGunOperator.fromLivingEntity(p);
        op.aim(true);
        goal(p);
        assertFalse(op.getSynIsAiming());
        assertEquals(0, p.getYRot());
        ally.getTags().remove("ambush_owner_a");
        goal(p);
        assertEquals(-90, p.getYRot(), 1e-3);
    }

    /**
     * The target is 195 blocks from the seat (world z 8.5 to 203.5). Without a stored range the
     * pillager will not aim; a range of 200 covers the target; a block at world z 100 on the line
     * stops it again. With Sable unloaded it aims again, and once dismounted it aims even after
     * aim(false).
     */
    @Test
    void seatedPillagerStopsAimingOutOfRangeOrBlocked() {
        var p = pillager(TestHost.zombie(level, 7.5, 64, 203.5), TestHost.ak47(30));
        var op = IGunOperator.fromLivingEntity(p);
        op.draw(p::getMainHandItem);
        op.aim(true);
        goal(p);
        assertFalse(op.getSynIsAiming());
        p.getPersistentData().putDouble("ambush_seat_crossbow_range", 200);
        goal(p);
        assertTrue(op.getSynIsAiming());
        level.setBlock(new BlockPos(7, 65, 100), S, 3);
        goal(p);
        assertFalse(op.getSynIsAiming());
        sable(false);
        goal(p);
        assertTrue(op.getSynIsAiming());
        sable(true);
        op.aim(false);
        p.startRiding(null);
        goal(p);
        assertTrue(op.getSynIsAiming());
    }

    /**
     * p holds an empty AK and is expected to be reloading after two goal rounds. q's bolt gun
     * starts with 5 rounds and ends with 4 counted plus one in the barrel.
     */
    @Test
    void seatedPillagerReloadsAndBolts() {
        var target = TestHost.zombie(level, 7.5, 64, 28.5);
        var p = pillager(target, TestHost.ak47(0));
        var bolt = ModernKineticGunItem.create(ResourceLocation.parse("tacz:bolt"), 5);
        var q = pillager(target, bolt);
        for (int i = 0; i < 2; i++) {
            goal(p);
            goal(q);
            TestHost.tick(level, 10);
        }
        assertTrue(IGunOperator.fromLivingEntity(p).getSynReloadState().getStateType().isReloading());
        var gun = ModernKineticGunItem.INSTANCE;
        assertTrue(gun.hasBulletInBarrel(bolt));
        assertEquals(4, gun.getCurrentAmmoCount(bolt));
    }

    /**
     * The hit location is reported in world space, at the ship block's face x = 4. The block
     * position stays in plot coordinates, and the face is SOUTH, the plot's +z side, which faces
     * world -x after the turn.
     */
    @Test
    void rangefinderReportsShipHitInWorld() {
        level.setBlock(SHIP_BLOCK, S, 3);
        var hit = clip(FROM, new Vec3(8, 64.5, 8.5));
        near(new Vec3(4, 64.5, 8.5), hit.getLocation());
        assertEquals(List.of(SHIP_BLOCK, Direction.SOUTH, false), List.of(hit.getBlockPos(), hit.getDirection(), hit.isInside()));
    }

    /**
     * With Sable loaded, a ray through the plot area at x = 1001.5 misses the ship block (x
     * 1008..1009) and reports its end point. With Sable unloaded, a ray at x = 1008.5 hits the
     * same block where it stands in plot coordinates, at its z = 1012 face.
     */
    @Test
    void rangefinderKeepsMissesAndHitsWithoutSable() {
        level.setBlock(SHIP_BLOCK, S, 3);
        near(new Vec3(1001.5, 64.5, 1008), clip(new Vec3(1001.5, 64.5, 1016), new Vec3(1001.5, 64.5, 1008)).getLocation());
        sable(false);
        near(new Vec3(1008.5, 64.5, 1012), clip(new Vec3(1008.5, 64.5, 1016), new Vec3(1008.5, 64.5, 1008)).getLocation());
    }

    /**
     * A nether chunk load records nothing while no overworld exists. Once an overworld level
     * exists, a nether chunk load reads from that overworld, and a client chunk load records the
     * client level itself.
     */
    @Test
    void borderHandlerWaitsForOverworldButClientRuns() {
        var server = new MinecraftServer();
        var nether = new ServerLevel(server, ResourceKey.create(Level.DIMENSION, ResourceLocation.parse("the_nether")));
        BorderLoadHandler.onChunkLoad(new ChunkEvent.Load(nether));
        assertTrue(BorderLoadHandler.BORDERS_READ_FROM.isEmpty());
        var overworld = new ServerLevel(server, Level.OVERWORLD);
        BorderLoadHandler.onChunkLoad(new ChunkEvent.Load(nether));
        var client = new Level(Level.OVERWORLD, true);
        BorderLoadHandler.onChunkLoad(new ChunkEvent.Load(client));
        assertEquals(List.of(overworld, client), BorderLoadHandler.BORDERS_READ_FROM);
    }

    /**
     * Rangefinder trace against block collision shapes only, ignoring fluids, with no entity in
     * the clip context.
     */
    private BlockHitResult clip(Vec3 from, Vec3 to) {
        return Rangefinder.clip(level, new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, null));
    }

    /**
     * Position and motion are set before addFreshEntity so the join step sees the final start
     * state, which bulletFiredInsideShipJoinsWorldFlagged relies on.
     */
    private EntityKineticBullet bullet(Entity owner, Vec3 pos, Vec3 motion) {
        var b = new EntityKineticBullet(level, owner, TestHost.AK47_AMMO, 6);
        b.setPos(pos);
        b.setDeltaMovement(motion);
        level.addFreshEntity(b);
        return b;
    }

    /**
     * Builds an owner mob at a position without adding it to the level.
     */
    private Mob mob(Vec3 pos) {
        var m = new Mob(EntityType.ZOMBIE, level);
        m.setPos(pos);
        return m;
    }

    /**
     * The seat entity is created at SEAT without being added to the level; the rider is moved to
     * the same spot before mounting.
     */
    private <T extends Mob> T seat(T m) {
        Entity seat = new Entity(EntityType.ZOMBIE, level);
        seat.setPos(SEAT);
        m.setPos(SEAT);
        m.startRiding(seat);
        return m;
    }

    private Pillager pillager(Mob target, ItemStack gun) {
        var p = seat(new Pillager(level));
        p.setItemSlot(EquipmentSlot.MAINHAND, gun);
        p.setTarget(target);
        return p;
    }

    private static void sable(boolean loaded) {
        ModList.get().setLoaded("sable", loaded);
    }

    /**
     * A new goal is built and ticked once per call, so any state kept between calls lives on the
     * pillager, its gun or its operator.
     */
    private static void goal(Pillager p) {
        new GunAttackGoal(p).tick();
    }

    /**
     * Overwrites pg.toml with a single spread_degrees line, then reloads it.
     */
    private static void spread(double degrees) throws Exception {
        Path f = TestHost.gameDir.resolve("pg.toml");
        Files.writeString(f, "spread_degrees = " + degrees + "\n");
        Config.SPEC.load(f);
    }

    /**
     * A missing key reads as false, so a bullet that was never flagged returns false.
     */
    private static boolean flagged(Entity e) {
        return e.getPersistentData().getBoolean("minecolonies_guns_tweaks_sable_bullet");
    }

    /**
     * Uses a distance tolerance of 1e-6, and the failure message prints the actual vector.
     */
    private static void near(Vec3 expected, Vec3 actual) {
        assertTrue(expected.distanceTo(actual) < 1e-6, "" + actual);
    }
}
