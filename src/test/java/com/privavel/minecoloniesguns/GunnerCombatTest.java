/*
 * Runs a gunner citizen through combat: target choice, firing, retreat, reloads under ammo
 * research, reload timing, damage bonuses and armour research, plus ranged-guard arrows. The
 * static level, colony and cow are shared by the helpers. gunner() reassigns level and colony.
 * fight() adds a million-health cow at a set distance, with the cow and the gunner targeting each
 * other. ticks() empties a gun and counts ticks until it holds rounds again. SPAWNED logs every
 * entity joining a level, so tests can check what was fired.
 */
package com.privavel.minecoloniesguns;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.minecolonies.core.colony.Colony;
import com.minecolonies.core.colony.jobs.AbstractJobGuard;
import com.minecolonies.core.colony.jobs.guard.JobRanger;
import com.minecolonies.core.entity.ai.workers.guard.RangeCombatAI;
import com.minecolonies.core.entity.citizen.EntityCitizen;
import com.minecolonies.core.entity.other.CustomArrowEntity;
import com.tacz.guns.entity.EntityKineticBullet;
import com.tacz.guns.item.AmmoBoxItem;
import com.tacz.guns.item.AmmoItem;
import com.tacz.guns.item.ModernKineticGunItem;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

import org.junit.jupiter.api.Test;

/** Gunner combat, reload, damage and ranged guard arrows. */
class GunnerCombatTest {
    /**
     * A second gun id, whose reload times are compared with the AK47's.
     */
    static final ResourceLocation BOLT = ResourceLocation.parse("tacz:m700");
    /**
     * Filled by the join listener below; tests clear it right before the step whose spawns they
     * check.
     */
    static final List<Entity> SPAWNED = new ArrayList<>();
    static ServerLevel level;
    static Colony colony;
    /**
     * Set by fight(); its million health keeps it alive through repeated hits so damage and reload
     * steps can repeat.
     */
    static Mob cow;

    static {
        NeoForge.EVENT_BUS.addListener(EntityJoinLevelEvent.class, e -> SPAWNED.add(e.getEntity()));
    }

    /**
     * The near zombie is 20 blocks away and the far one 40. Ticking until the near one dies, for
     * at most 40 ticks, must leave the far one at 20 health, spend some of the 30 rounds and spawn
     * only kinetic bullets.
     */
    @Test
    void gunnerShootsNearerMonsterDeadWithItsGun() {
        ItemStack gun = TestHost.ak47(30);
        gunner(gun);
        Mob near = mob(EntityType.ZOMBIE, 0.5, 20.5), far = mob(EntityType.ZOMBIE, -39.5, 0.5);
        // Cleared after the mobs join, so only entities spawned afterwards are counted.
        SPAWNED.clear();
        for (int t = 0; near.isAlive() && t < 40; t++) {
            level.tick();
        }
        assertFalse(near.isAlive());
        assertEquals(20, far.getHealth());
        assertTrue(rounds(gun) < 30);
        assertEquals(List.of(EntityKineticBullet.class), SPAWNED.stream().map(Object::getClass).distinct().toList());
    }

    /**
     * The block at (0, 66, 3) stands between the gunner and the zombie at z 6.5. The second zombie
     * shares the gunner's team, and the near cow has no target. All three keep 20 health, while a
     * cow 60 blocks out that targets the gunner is killed within 160 ticks.
     */
    @Test
    void gunnerSkipsHiddenAlliedAndPeacefulMobsAndScansFarForMobTargetingIt() {
        EntityCitizen g = gunner(TestHost.ak47(30));
        level.setBlock(new BlockPos(0, 66, 3), new Block().defaultBlockState(), 3);
        Mob hidden = mob(EntityType.ZOMBIE, 0.5, 6.5), ally = mob(EntityType.ZOMBIE, 6.5, 0.5), calm = mob(EntityType.COW, -5.5, 0.5);
        Mob foe = mob(EntityType.COW, 0.5, -59.5);
        ally.setTeam("t");
        g.setTeam("t");
        foe.setTarget(g);
        TestHost.tick(level, 160);
        assertFalse(foe.isAlive());
        List.of(hidden, ally, calm).forEach(m -> assertEquals(20, m.getHealth()));
    }

    /**
     * gain returns how much farther from the cow the gunner ends after 40 ticks. At 7 health with
     * the cow 10 away it backs off more than 5 blocks. At 8 health, or with the cow 20 away, it
     * stays put despite the move order given in gain.
     */
    @Test
    void lowHealthGunnerRetreatsFromCloseTargetOtherwiseHoldsPosition() {
        assertTrue(gain(7, 10) > 5);
        assertEquals(0, gain(8, 10), 0.1);
        assertEquals(0, gain(7, 20), 0.1);
    }

    /**
     * After the two doAttack calls, one of the 30 rounds is spent. With an empty hand the gunner's
     * AI fires nothing, while the ranger's AI fires its arrow, so SPAWNED holds one bullet
     * followed by one arrow. Default attack distances are 240 and 180; with range 5 and bow range
     * 10 configured, both read 20.
     */
    @Test
    void rangedCombatAiFiresGunnersGunOrNothingRangersArrowAndWidensRange() throws Exception {
        ItemStack gun = TestHost.ak47(30);
        EntityCitizen g = gunner(gun);
        RangeCombatAI ga = ai(g), ra = ai(ranger());
        Mob z = new Mob(EntityType.ZOMBIE, level);
        z.setPos(new Vec3(0.5, 64.5, 10.5));
        ga.doAttack(z);
        g.setTarget(null);
        TestHost.tick(level, 10);
        SPAWNED.clear();
        ga.doAttack(z);
        assertEquals(29, rounds(gun));
        g.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        ga.doAttack(z);
        ra.doAttack(z);
        assertEquals(List.of(EntityKineticBullet.class, CustomArrowEntity.class), SPAWNED.stream().map(Object::getClass).toList());
        assertEquals(List.of(240.0, 180.0), List.of(ga.getAttackDistance(), ra.getAttackDistance()));
        Path p = TestHost.gameDir.resolve("t.toml");
        Files.writeString(p, "[guard_guns]\nrange_blocks = 5.0\nbow_crossbow_range_blocks = 10.0\n");
        MineColoniesGunsTweaksConfig.SPEC.load(p);
        assertEquals(List.of(20.0, 20.0), List.of(ga.getAttackDistance(), ra.getAttackDistance()));
        // Reloading an empty file keeps the 5 and 10 block ranges from carrying into later tests.
        Files.writeString(p, "");
        MineColoniesGunsTweaksConfig.SPEC.load(p);
    }

    /**
     * With ammo efficiency 0.25, the first reload fills 30 rounds for 23 items: all 20 loose
     * rounds plus 3 from the box, leaving 22. The second reload fills 30 more for the box's last
     * 22. Across both, 60 rounds cost 45 items, which is 60 × 0.75.
     */
    @Test
    void emptyGunReloadsFromAmmoAndBoxSavingRoundsByResearch() {
        ItemStack gun = TestHost.ak47(0), ammo = AmmoItem.create(TestHost.AK47_AMMO, 20), box = AmmoBoxItem.create(TestHost.AK47_AMMO, 25);
        fight(gun, 20, ammo, box);
        research("gunnerammoefficiency", 0.25);
        ticks(gun);
        assertEquals(List.of(30, 0, 22), List.of(rounds(gun), ammo.getCount(), AmmoBoxItem.INSTANCE.getAmmoCount(box)));
        ticks(gun);
        assertEquals(List.of(30, 0), List.of(rounds(gun), AmmoBoxItem.INSTANCE.getAmmoCount(box)));
    }

    /**
     * Expected reload lengths in ticks are 61 for the AK47 at speed research 0.5, and 131, 116 and
     * 81 for the BOLT gun at 0, 0.25 and 0.9. The cow losing health within 30 more ticks shows the
     * reloaded gun fires. Swapping in an empty BOLT gun 20 ticks into an AK47 reload takes 132
     * ticks, about as long as the 131 of an unresearched BOLT reload, so the earlier reload time
     * is not carried over.
     */
    @Test
    void reloadLastsGunTimeByResearchWithinLimitsBoltsAndDropsOnSwap() {
        assertEquals(List.of(61, 131, 116, 81), List.of(reload(TestHost.AK47, 0.5), reload(BOLT, 0), reload(BOLT, 0.25), reload(BOLT, 0.9)));
        TestHost.tick(level, 30);
        assertTrue(cow.getHealth() < 1e6f);
        EntityCitizen g = fight(TestHost.ak47(0), 20);
        TestHost.tick(level, 20);
        ItemStack m = ModernKineticGunItem.create(BOLT, 0);
        g.setItemSlot(EquipmentSlot.MAINHAND, m);
        assertEquals(132, ticks(m));
    }

    /**
     * With no ammo in the inventory the empty gun is filled to 30 at no cost, and its hits deal
     * the base 10. After a real reload of one round from inventory, hits deal 13.5, which is 10 ×
     * 1.35. The next free fill drops them back to 10. After the gunner is discarded and 3000 ticks
     * pass, the bonus returns.
     */
    @Test
    void freeFillCancelsGunBonusUntilRealReloadOrStaleExpiry() {
        ItemStack gun = TestHost.ak47(0);
        EntityCitizen g = fight(gun, 20);
        ticks(gun);
        assertEquals(30, rounds(gun));
        assertEquals(10, dealt(cow, g));
        g.getInventoryCitizen().addItem(AmmoItem.create(TestHost.AK47_AMMO, 1));
        ticks(gun);
        assertEquals(1, rounds(gun));
        assertEquals(13.5, dealt(cow, g));
        ticks(gun);
        assertEquals(10, dealt(cow, g));
        colony.createCitizen();
        g.discard();
        TestHost.tick(level, 3000);
        assertEquals(13.5, dealt(cow, g));
    }

    /**
     * The gunner takes 10 from a 10-point hit with no armour. With a helmet and research 0.3 it
     * takes 7, and research 0.8 still leaves 5, so the reduction stops at half. Its own hits with
     * the gun deal 13.5, and with an empty hand the plain 10.
     */
    @Test
    void armourResearchShieldsGunnerAtMostHalfAndGunHitsDealMore() {
        EntityCitizen g = fight(TestHost.ak47(30), 20);
        Mob z = new Mob(EntityType.ZOMBIE, level);
        research("gunnerarmorprotection", 0.3);
        assertEquals(10, dealt(g, z));
        g.setItemSlot(EquipmentSlot.HEAD, new ItemStack(new ArmorItem(EquipmentSlot.HEAD)));
        assertEquals(7, dealt(g, z));
        research("gunnerarmorprotection", 0.8);
        assertEquals(5, dealt(g, z));
        assertEquals(13.5, dealt(cow, g));
        g.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        assertEquals(10, dealt(cow, g));
    }

    /**
     * Arrow damage is 2 with no target and 3 once ai.tick finds the zombie 10 blocks away; that
     * arrow takes the zombie from 20 to 18 health. After the zombie's health is set to 0, a new
     * arrow is back at 2. Hitting a mob that was never added to the level leaves it at 20 without
     * an exception.
     */
    @Test
    void rangedGuardArrowWithoutLiveTargetTakesBaseDamageAndNeverThrows() {
        // Called only to set up the shared level and colony for ranger() and Arrow.
        gunner(ItemStack.EMPTY);
        EntityCitizen r = ranger();
        r.setPos(new Vec3(0.5, 64.5, 0.5));
        RangeCombatAI ai = ai(r);
        Arrow a = new Arrow(r);
        assertEquals(2, ai.calculateDamage(a));
        Mob z = mob(EntityType.ZOMBIE, 0.5, 10.5), y = new Mob(EntityType.ZOMBIE, level);
        ai.tick();
        assertEquals(3, ai.calculateDamage(a));
        a.hit(z);
        assertEquals(18, z.getHealth());
        z.setHealth(0);
        assertEquals(2, ai.calculateDamage(new Arrow(r)));
        ai.tick();
        a.hit(y);
        assertEquals(20, y.getHealth());
    }

    /**
     * Reassigns the shared level and colony; ranger(), mob() and the Arrow class all read them, so
     * this must run first in each test.
     */
    static EntityCitizen gunner(ItemStack gun) {
        level = TestHost.level();
        colony = TestHost.colony(level);
        return TestHost.gunner(colony, new BlockPos(0, 64, 0), gun);
    }

    /**
     * Places the cow at z 0.5 + d, d blocks from the gunner along +z, and makes the two target
     * each other; extra stacks go into the gunner's inventory.
     */
    static EntityCitizen fight(ItemStack gun, double d, ItemStack... inventory) {
        EntityCitizen g = gunner(gun);
        for (ItemStack s : inventory) {
            g.getInventoryCitizen().addItem(s);
        }
        cow = mob(EntityType.COW, 0.5, 0.5 + d);
        cow.setHealth(1e6f);
        cow.setTarget(g);
        g.setTarget(cow);
        return g;
    }

    static EntityCitizen ranger() {
        EntityCitizen r = colony.createCitizen();
        r.getCitizenData().setJob(new JobRanger(r.getCitizenData()));
        return r;
    }

    /**
     * The cast throws ClassCastException if the citizen's job is not an AbstractJobGuard.
     */
    static RangeCombatAI ai(EntityCitizen e) {
        return new RangeCombatAI(e, ((AbstractJobGuard) e.getCitizenData().getJob()).getWorkerAI());
    }

    /**
     * Mobs stand at y 64.5 and are added to the shared level, unlike the bare Mob objects built
     * inline in some tests.
     */
    static Mob mob(EntityType<Mob> type, double x, double z) {
        Mob m = new Mob(type, level);
        m.setPos(new Vec3(x, 64.5, z));
        level.addFreshEntity(m);
        return m;
    }

    /**
     * Effect ids live under minecolonies_guns_tweaks:effects/, so the effect argument is only the
     * path suffix.
     */
    static void research(String effect, double strength) {
        colony.getResearchManager().getResearchEffects().setEffectStrength(ResourceLocation.parse("minecolonies_guns_tweaks:effects/" + effect), strength);
    }

    static int rounds(ItemStack gun) {
        return ModernKineticGunItem.INSTANCE.getCurrentAmmoCount(gun);
    }

    /**
     * Sets the magazine to 0, then counts level ticks until it holds rounds again. The 300 cap
     * returns 300 instead of looping forever when no reload happens.
     */
    static int ticks(ItemStack gun) {
        ModernKineticGunItem.INSTANCE.setCurrentAmmoCount(gun, 0);
        int n = 0;
        while (rounds(gun) == 0 && n < 300) {
            level.tick();
            n++;
        }
        return n;
    }

    /**
     * Each call builds a fresh fight with an empty gun, then sets the reload speed research before
     * timing.
     */
    static int reload(ResourceLocation id, double speed) {
        ItemStack gun = ModernKineticGunItem.create(id, 0);
        fight(gun, 20);
        research("gunnerreloadspeed", speed);
        return ticks(gun);
    }

    /**
     * The move order away from the cow is given before ticking, so a result of 0 means the gunner
     * held position even with that order pending; subtracting d leaves only the distance gained.
     */
    static double gain(float health, double d) {
        EntityCitizen g = fight(TestHost.ak47(0), d);
        g.setHealth(health);
        g.getNavigation().moveTo(-20, 64.5, 0.5, 1);
        TestHost.tick(level, 40);
        return Math.sqrt(g.distanceToSqr(cow)) - d;
    }

    /**
     * Resets health to 100 and clears invulnerableTime so back-to-back calls are not absorbed by
     * hurt invulnerability. The result is the damage actually taken from a base 10 hit, with
     * source as both direct and causing entity.
     */
    static float dealt(LivingEntity victim, Entity source) {
        victim.setHealth(100);
        victim.invulnerableTime = 0;
        victim.hurt(new DamageSource(source, source), 10);
        return 100 - victim.getHealth();
    }

    /**
     * Makes the protected onHitEntity callable; its constructor uses the shared level, so gunner()
     * must have run.
     */
    static class Arrow extends CustomArrowEntity {
        Arrow(LivingEntity shooter) {
            super(level, shooter);
        }

        void hit(Entity e) {
            onHitEntity(new EntityHitResult(e, e.position()));
        }
    }
}
