/*
 * Drives guard weapons, bullet wear on blocks and worker boosts through short simulated fights.
 * Most tests go through guard(). It loads a TOML string into the config spec, builds a fresh level
 * and a citizen with a job, a held item and 10 inventory arrows, and sets a cow at x=6 as the
 * target. The static level, foe and arrows fields then hold that latest setup. Results are read
 * from cow health (which starts at 20), the level's sound and particle lists, and mob effects.
 */
package com.privavel.minecoloniesguns;

import static org.junit.jupiter.api.Assertions.*;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.core.colony.jobs.*;
import com.minecolonies.core.colony.jobs.guard.*;
import com.minecolonies.core.entity.citizen.EntityCitizen;
import com.tacz.guns.api.event.server.AmmoHitBlockEvent;
import com.tacz.guns.entity.EntityKineticBullet;
import java.nio.file.*;
import java.util.*;
import java.util.function.Function;
import net.minecraft.core.*;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.Test;

/** Guard guns, Steam Age ranged weapons, swords, block wear, worker boosts. */
class WeaponsAndWorkTest {
    /**
     * Per the tests below, MUSKET fires for a gunner under the default config, while DUMMY only
     * fires once require_tagged_gun_in_main_hand is false.
     */
    static final String FAN = "steamage:brass_fan_crossbow", MUSKET = "test:musket", DUMMY = "minecolonies_compatibility:tacz_dummy_gun", MED = "tacz:762x39";
    static ServerLevel level;
    static Mob foe;
    static ItemStack arrows;

    /**
     * Returns what is already under the id, or else registers v. Repeat calls with one id
     * therefore give the first instance and drop the new v.
     */
    static <T> T reg(Registry<T> r, String id, T v) {
        ResourceLocation k = ResourceLocation.parse(id);
        return r.get(k) != null ? r.get(k) : Registry.register(r, k, v);
    }

    /**
     * Because reg reuses entries, one id always yields the same BlockState, which the block-state
     * comparisons rely on.
     */
    static BlockState bs(String id) {
        return reg(BuiltInRegistries.BLOCK, id, new Block()).defaultBlockState();
    }

    static EntityCitizen guard(String toml, Function<ICitizenData, AbstractJob> job, String held) throws Exception {
        TestHost.start();
        Path f = TestHost.gameDir.resolve("t.toml");
        Files.writeString(f, toml);
        MineColoniesGunsTweaksConfig.SPEC.load(f);
        level = TestHost.level();
        EntityCitizen c = TestHost.colony(level).createCitizen();
        c.getCitizenData().setJob(job.apply(c.getCitizenData()));
        // Unknown ids become plain Items with nothing but their id to tell them apart.
        c.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(reg(BuiltInRegistries.ITEM, held, new Item())));
        c.getInventoryCitizen().addItem(arrows = new ItemStack(Items.ARROW, 10));
        c.setTarget(foe = cow(c, 0));
        return c;
    }

    static Mob cow(EntityCitizen c, double z) {
        Mob m = new Mob(EntityType.COW, level);
        m.setPos(new Vec3(6, 0, z));
        m.setTarget(c);
        level.addFreshEntity(m);
        return m;
    }

    /**
     * Damage is taken as 20 minus the cow's health after 20 ticks.
     */
    static float dealt(String toml, Function<ICitizenData, AbstractJob> job, String held) throws Exception {
        guard(toml, job, held);
        TestHost.tick(level, 20);
        return 20 - foe.getHealth();
    }

    /**
     * Posts the hit event straight to the bus with the block's center and top face. This tests
     * block wear without a flying bullet, and the bullet has no owner.
     */
    static void shot(ServerLevel l, BlockPos p, String ammo) {
        NeoForge.EVENT_BUS.post(new AmmoHitBlockEvent(l, new BlockHitResult(p.getCenter(), Direction.UP, p, false), l.getBlockState(p), new EntityKineticBullet(l, null, ResourceLocation.parse(ammo), 6)));
    }

    @Test
    void taggedGunFindsOwnTargetFiresBurstsThenCoolsDown() throws Exception {
        EntityCitizen c;
        // A UUID whose hash is a multiple of 20 is redrawn, so t0 lies in 1..19. For example,
        // floorMod 7 gives a t0 of 13 and expected hits at 13, 16, 19, 53, 56 and 59.
        do {
            c = guard("[guard_guns]\nburst_shots=3\nburst_delay_ticks=2\nshot_cooldown_ticks=30\ndamage=3.0\nmax_shot_trail_particles=5\n", JobGunner::new, MUSKET);
        } while (Math.floorMod(c.getUUID().hashCode(), 20) == 0);
        // Clearing the target leaves the gun to find the cow by itself.
        c.setTarget(null);
        int t0 = 20 - Math.floorMod(c.getUUID().hashCode(), 20);
        List<Integer> hits = new ArrayList<>();
        for (int t = 1; t <= 70; t++) {
            float h = foe.getHealth();
            level.tick();
            if (foe.getHealth() < h) {
                hits.add(t);
            }
        }
        // With burst_delay_ticks=2, shots in a burst land 3 ticks apart. With
        // shot_cooldown_ticks=30, the second burst starts 40 ticks after the first, and six hits
        // of 3.0 take the cow from 20 to 2.
        assertEquals(List.of(t0, t0 + 3, t0 + 6, t0 + 40, t0 + 43, t0 + 46), hits);
        assertEquals(2, foe.getHealth(), 1e-4);
        assertEquals(Collections.nCopies(6, SoundEvents.FIREWORK_ROCKET_BLAST), level.playedSounds);
        // The 30 crit particles are six shots times max_shot_trail_particles=5.
        assertEquals(30, level.sentParticles.stream().filter(p -> p.type() == ParticleTypes.CRIT).count());
        assertTrue(foe.getDeltaMovement().x > 0);
    }

    @Test
    void idOnlyGunDisabledNonGunnerAndNoTrail() throws Exception {
        // Each dealt call rebuilds the level and the cow, so the particle check sees only the
        // trail-free run.
        assertEquals(0, dealt("", JobGunner::new, DUMMY));
        assertEquals(8, dealt("[guard_guns]\nrequire_tagged_gun_in_main_hand=false\n", JobGunner::new, DUMMY));
        assertEquals(0, dealt("[guard_guns]\nenabled=false\n", JobGunner::new, MUSKET));
        assertEquals(0, dealt("", JobKnight::new, MUSKET));
        assertEquals(8, dealt("[guard_guns]\nmax_shot_trail_particles=0\n", JobGunner::new, MUSKET));
        assertTrue(level.sentParticles.isEmpty());
    }

    @Test
    void fanCrossbowFiresSixLanesWithArrows() throws Exception {
        EntityCitizen c = guard("", JobKnight::new, FAN);
        Mob near = cow(c, 2);
        c.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.ARROW, 2));
        TestHost.tick(level, 20);
        // One lane hits the cow at z=0 and the other five hit the cow at z=2, each for 3.1.
        assertEquals(20 - 3.1, foe.getHealth(), 1e-3);
        assertEquals(20 - 5 * 3.1, near.getHealth(), 1e-3);
        // The six lanes use six arrows: both offhand ones and four of the ten in the inventory.
        assertEquals(0, c.getOffhandItem().getCount());
        assertEquals(6, arrows.getCount());
        assertEquals(List.of(SoundEvents.CROSSBOW_SHOOT), level.playedSounds);
    }

    @Test
    void fewArrowsGenericBowAndNonGuards() throws Exception {
        EntityCitizen c = guard("", JobRanger::new, FAN);
        // With 3 arrows, and then 9 after 20 ticks, the cow is still unhurt at 40 ticks and has
        // taken all six lanes of 3.1 by 60.
        arrows.shrink(7);
        TestHost.tick(level, 20);
        c.getInventoryCitizen().addItem(new ItemStack(Items.ARROW, 6));
        TestHost.tick(level, 20);
        assertEquals(20, foe.getHealth());
        TestHost.tick(level, 20);
        assertEquals(20 - 6 * 3.1, foe.getHealth(), 1e-3);
        // A generic Steam Age bow deals 5 with the arrow sound, a saber fires nothing, and a
        // builder never fires the fan.
        assertEquals(5, dealt("", JobKnight::new, "steamage:oak_bow"), 1e-4);
        assertEquals(List.of(SoundEvents.ARROW_SHOOT), level.playedSounds);
        assertEquals(0, dealt("", JobKnight::new, "steamage:brass_saber"));
        assertEquals(0, dealt("", JobBuilder::new, FAN));
    }

    static Mob slash(String item) throws Exception {
        guard("", JobKnight::new, item).doHurtTarget(foe);
        return foe;
    }

    @Test
    void kineticSwordLaunchesVictim() throws Exception {
        Mob v = slash("steamage:kinetic_sword");
        assertEquals(0.884, v.getDeltaMovement().y, 1e-6);
        assertNotNull(v.getEffect(MobEffects.SLOW_FALLING));
        assertEquals(List.of(SoundEvents.PISTON_EXTEND), level.playedSounds);
        assertEquals(ParticleTypes.SWEEP_ATTACK, level.sentParticles.get(0).type());
    }

    @Test
    void radianceShadowSteelAndOtherItems() throws Exception {
        Mob v = slash("steamage:radiance_saber");
        assertNotNull(v.getEffect(MobEffects.LEVITATION));
        assertNotNull(v.getEffect(MobEffects.GLOWING));
        assertEquals(8, level.sentParticles.get(0).count());
        v = slash("steamage:shadow_steel_sword");
        assertTrue(v.getDeltaMovement().x > 0.7);
        assertEquals(1, v.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
        assertEquals(List.of(SoundEvents.PISTON_CONTRACT), level.playedSounds);
        assertEquals(0, slash("steamage:brass_saber").getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
        // Each slash builds a fresh level, so the empty sound list belongs to that item alone.
        // test:kinetic_sword shares the Steam Age sword's path but gets none of its effects.
        for (String id : List.of("steamage:brass_hammer", "test:kinetic_sword")) {
            assertNull(slash(id).getEffect(MobEffects.SLOW_FALLING));
            assertTrue(level.playedSounds.isEmpty());
        }
    }

    @Test
    void bulletsBreakDomumBlock() {
        level = TestHost.level();
        BlockPos p = new BlockPos(0, 0, 5);
        level.setBlock(p, bs("domum_ornamentum:shingle"), 3);
        // Each bullet starts at z=2 and moves 5 blocks a tick toward the block at z=5. The block
        // must stand before every shot and be air after the 32nd, the same count expected for this
        // ammo in shotsByWeightKeysAndExpiry.
        for (int i = 0; i < 32; i++) {
            assertFalse(level.getBlockState(p).isAir());
            EntityKineticBullet b = new EntityKineticBullet(level, null, TestHost.AK47_AMMO, 6);
            b.setPos(new Vec3(0.5, 0.5, 2));
            b.setDeltaMovement(new Vec3(0, 0, 5));
            level.addFreshEntity(b);
            level.tick();
        }
        assertTrue(level.getBlockState(p).isAir());
    }

    static int toBreak(String block, String ammo) {
        BlockPos p = new BlockPos(9, 9, 9);
        level.setBlock(p, bs(block), 3);
        int n = 0;
        // The loop stops at 99 shots, so a result of 99 means the block never broke.
        for (; n < 99 && !level.getBlockState(p).isAir(); n++) {
            shot(level, p, ammo);
        }
        return n;
    }

    @Test
    void shotsByWeightKeysAndExpiry() throws Exception {
        level = TestHost.level();
        String d = "domum_ornamentum:a";
        // The expected counts are 64, 32 and 16 shots on a Domum Ornamentum block for the three
        // TaCZ ammo ids, 48, 28 and 14 on the ladders, and never on stone.
        assertEquals(List.of(64, 32, 16, 48, 28, 14, 99), List.of(toBreak(d, "tacz:9mm"), toBreak(d, MED), toBreak(d, "tacz:50bmg"),
                toBreak("minecraft:ladder", "x:light_762"), toBreak("x:rope_ladder", "x:medium"), toBreak("minecraft:ladder", "x:heavy_556"), toBreak("minecraft:stone", "x:rpg")));
        ServerLevel nether = new ServerLevel(TestHost.server, ResourceKey.create(Level.DIMENSION, ResourceLocation.parse("the_nether")));
        BlockPos p = new BlockPos(0, 0, 0), q = new BlockPos(0, 1, 0);
        BlockState a = bs(d), b = bs("domum_ornamentum:b");
        for (ServerLevel l : List.of(level, nether)) {
            l.setBlock(p, a, 3);
            l.setBlock(q, a, 3);
        }
        // 31 medium hits leave block a one short of the 32 it needs. The single further hits
        // below, in the other dimension, at the other position and after swapping to block b, are
        // each expected to leave the block standing.
        for (int i = 0; i < 31; i++) {
            shot(level, p, MED);
        }
        shot(nether, p, MED);
        shot(level, q, MED);
        level.setBlock(p, b, 3);
        shot(level, p, MED);
        assertEquals(List.of(a, a, b), List.of(nether.getBlockState(p), level.getBlockState(q), level.getBlockState(p)));
        level.setBlock(p, a, 3);
        TestHost.colony(level).createCitizen();
        // After 2000 ticks with a colony citizen present, one more hit is expected not to break
        // block a.
        TestHost.tick(level, 2000);
        shot(level, p, MED);
        assertSame(a, level.getBlockState(p));
    }

    static int amp(String toml, Function<ICitizenData, AbstractJob> job) throws Exception {
        EntityCitizen c = guard(toml, job, "x:hoe");
        TestHost.tick(level, 40);
        MobEffectInstance e = c.getEffect(MobEffects.DIG_SPEED);
        // Returns -1 when the citizen has no haste effect.
        return e == null ? -1 : e.getAmplifier();
    }

    @Test
    void builderBoostedOnRefresh() throws Exception {
        EntityCitizen c = guard("[building_work]\ngeneric_worker_boosts_enabled=true\nbuilder_speed_multiplier=2.5\n[jobs]\nworker_boost_refresh_ticks=10\n", JobBuilder::new, "x:hoe");
        // With a 10-tick refresh, nothing is applied by tick 9. The tenth tick gives both speed
        // and haste at amplifier 1 for 30 ticks, from the 2.5 multiplier.
        TestHost.tick(level, 9);
        assertNull(c.getEffect(MobEffects.MOVEMENT_SPEED));
        level.tick();
        MobEffectInstance s = c.getEffect(MobEffects.MOVEMENT_SPEED), h = c.getEffect(MobEffects.DIG_SPEED);
        assertEquals(List.of(1, 30, 1, 30), List.of(s.getAmplifier(), s.getDuration(), h.getAmplifier(), h.getDuration()));
    }

    @Test
    void amplifierOthersAndDefaultOff() throws Exception {
        String on = "[building_work]\ngeneric_worker_boosts_enabled=true\nbuilder_speed_multiplier=1.0\nblock_destruction_speed_multiplier=0.5\n"
                + "[jobs]\nfield_speed_multiplier=3.2\nforester_speed_multiplier=9.0\nworker_boost_refresh_ticks=5\n";
        // A field multiplier of 3.2 gives a farmer amplifier 2, and a forester multiplier of 9.0
        // gives a lumberjack 4. A builder at 1.0, a knight, and a farmer with boosts left at their
        // default get none.
        assertEquals(List.of(2, 4, -1, -1, -1), List.of(amp(on, JobFarmer::new), amp(on, JobLumberjack::new), amp(on, JobBuilder::new),
                amp(on, JobKnight::new), amp("", JobFarmer::new)));
    }
}
