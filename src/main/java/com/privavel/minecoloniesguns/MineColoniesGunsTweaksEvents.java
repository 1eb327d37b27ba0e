/*
 * Server-side event handlers that add gun, bow and sword combat, worker speed effects and bullet
 * block damage for colony citizens. Each citizen tick first records when that citizen was seen,
 * prunes expired state, counts down its shot cooldown and advances any pending burst. It then
 * targets a foe and either hands a TaCZ gun to TaCZGunnerHooks.tryShoot or fires an instant volley
 * described by a RangedProfile. All per-citizen state sits in static HashMaps keyed by UUID and
 * shared by every level; a burst is spread over four maps that startBurst fills and clearBurst
 * empties together. Damage events scale gunner damage taken and dealt and add steamage sword
 * knockback, while ammo hits count up per block until the block breaks.
 */
package com.privavel.minecoloniesguns;

import com.tacz.guns.api.event.server.AmmoHitBlockEvent;
import com.tacz.guns.entity.EntityKineticBullet;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.api.entity.EntitySubLevelUtil;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber(modid = "minecolonies_guns_tweaks")
public final class MineColoniesGunsTweaksEvents {
    /**
     * Research effect read in onLivingDamage; its strength is clamped to 0..0.5 and taken off a
     * gunner's incoming damage.
     */
    private static final ResourceLocation GUNNER_ARMOR_PROTECTION = ResourceLocation.fromNamespaceAndPath("minecolonies_guns_tweaks", "effects/gunnerarmorprotection");
    /**
     * Range in blocks for TaCZ gunner targets, checked against squared distance in isValidTarget.
     */
    private static final double TACZ_GUNNER_TARGET_RANGE = 240.0D;
    /**
     * Smaller radius that findGunnerTarget scans on its own, more frequent interval before it
     * tries the full range.
     */
    private static final double TACZ_GUNNER_CLOSE_TARGET_RANGE = 48.0D;

    /**
     * A citizen retreats only when health divided by max health is at or below this ratio, for
     * example 7 of 20 (0.35) but not 7.2 of 20.
     */
    private static final double GUNNER_RETREAT_HEALTH_RATIO = 0.35D;
    /**
     * The target must also be within this many blocks for a retreat; a low-health citizen facing a
     * farther foe holds position.
     */
    private static final double GUNNER_RETREAT_TRIGGER_RANGE = 18.0D;
    /**
     * Length of each retreat move, measured from the citizen's position straight away from the
     * target.
     */
    private static final double GUNNER_RETREAT_STEP = 12.0D;
    /**
     * Outgoing damage factor for gunners that did not use free ammo recently, for example 10
     * damage becomes 13.5.
     */
    private static final float TACZ_REAL_AMMO_DAMAGE_MULTIPLIER = 1.35F;

    /**
     * Item tag that lets an item count as a guard gun, and that requireTaggedGun demands for guns
     * TaCZ does not recognise.
     */
    private static final TagKey<Item> GUARD_GUNS = TagKey.create(
            BuiltInRegistries.ITEM.key(),
            ResourceLocation.fromNamespaceAndPath("minecolonies_guns_tweaks", "guard_guns"));
    /**
     * Extra item tag accepted by isArrow alongside the vanilla arrow tag and items.
     */
    private static final TagKey<Item> GUARD_ARROWS = TagKey.create(
            BuiltInRegistries.ITEM.key(),
            ResourceLocation.fromNamespaceAndPath("minecolonies_guns_tweaks", "guard_arrows"));

    /**
     * Ticks left before a citizen may start another shot. tickCooldown lowers it by one on each of
     * that citizen's ticks and removes the entry once it reaches zero.
     */
    private static final Map<UUID, Integer> SHOT_COOLDOWNS = new HashMap<>();
    /**
     * Target of a pending burst. This map and the next three are filled by startBurst and emptied
     * by clearBurst, and tickBurst drops the whole burst if any one of them lacks the UUID.
     */
    private static final Map<UUID, LivingEntity> BURST_TARGETS = new HashMap<>();
    private static final Map<UUID, RangedProfile> BURST_PROFILES = new HashMap<>();
    private static final Map<UUID, Integer> BURST_REMAINING_SHOTS = new HashMap<>();
    private static final Map<UUID, Integer> BURST_DELAY_TICKS = new HashMap<>();
    /**
     * Last target of TaCZ gunners, kept valid against the 240-block range, while CACHED_TARGETS
     * serves other guards within the configured guard range.
     */
    private static final Map<UUID, LivingEntity> GUNNER_TARGETS = new HashMap<>();
    private static final Map<UUID, LivingEntity> CACHED_TARGETS = new HashMap<>();
    /**
     * Game tick at which each citizen last ticked. cleanupStaleState treats a UUID with no entry
     * here, or an old one, as stale.
     */
    private static final Map<UUID, Long> LAST_SEEN_TICKS = new HashMap<>();
    /**
     * Bullet hits per block. The next map holds each block's last hit tick so that cleanup can
     * expire partial damage.
     */
    private static final Map<BlockShotKey, Integer> BLOCK_SHOT_DAMAGE = new HashMap<>();
    private static final Map<BlockShotKey, Long> BLOCK_SHOT_LAST_TICK = new HashMap<>();
    /**
     * Sentinel meaning cleanup has not run yet, so the first citizen tick always runs it.
     */
    private static long lastStateCleanupTick = Long.MIN_VALUE;

    private MineColoniesGunsTweaksEvents() {
    }

    /**
     * Runs at lowest priority, after the other listeners for the same join. When a TaCZ kinetic
     * bullet joins a level, it looks up the Sable sub-level its owner tracks or rides, then the
     * one containing the owner. If the bullet sits in that same sub-level, it goes to kickEntity.
     * The persistent flag is set whenever the owner has a sub-level, even when no kick happened.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void moveSableTaCZBulletIntoWorld(EntityJoinLevelEvent event) {
        // Returns before any Sable call when that mod is not loaded.
        if (!ModList.get().isLoaded("sable")) {
            return;
        }

        if (!(event.getEntity() instanceof EntityKineticBullet bullet)) {
            return;
        }

        Entity owner = bullet.getOwner();
        if (owner == null) {
            return;
        }

        // A tracked or vehicle sub-level takes precedence; the containing one is only the
        // fallback.
        SubLevel subLevel = Sable.HELPER.getTrackingOrVehicleSubLevel(owner);
        if (subLevel == null) {
            subLevel = Sable.HELPER.getContaining(owner);
        }
        if (subLevel == null) {
            return;
        }

        // Only a bullet that ended up inside the owner's own sub-level is kicked.
        if (Sable.HELPER.getContaining(bullet) == subLevel) {
            EntitySubLevelUtil.kickEntity(subLevel, bullet);
        }

        // Mark the bullet as fired from within a Sable sub-level.
        bullet.getPersistentData().putBoolean("minecolonies_guns_tweaks_sable_bullet", true);
    }

    /**
     * Per-tick driver for colony citizens. The bookkeeping steps run before any job checks, so
     * cooldowns and bursts keep advancing even for citizens that no longer hold a weapon.
     */
    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof LivingEntity living)) {
            return;
        }

        // Every state map here is only read and written on the server side.
        if (living.level().isClientSide()) {
            return;
        }

        if (!isMineColoniesCitizen(living)) {
            return;
        }

        // The tick is recorded before cleanup runs, so the citizen being ticked is never pruned as
        // stale.
        long gameTime = living.level().getGameTime();
        LAST_SEEN_TICKS.put(living.getUUID(), gameTime);
        cleanupStaleState(gameTime);

        // The isEmpty checks skip per-citizen map lookups while no citizen has a cooldown or
        // burst.
        if (!SHOT_COOLDOWNS.isEmpty()) {
            tickCooldown(living);
        }

        if (!BURST_TARGETS.isEmpty()) {
            tickBurst(living);
        }

        // Worker speed effects are applied regardless of whether guard guns are enabled.
        if (MineColoniesGunsTweaksConfig.workerBoostsEnabled()) {
            applyWorkerTweaks(living);
        }
        if (!MineColoniesGunsTweaksConfig.guardGunsEnabled()) {
            return;
        }

        // A steamage ranged weapon needs a guard job. Anything else needs a gunner job and an item
        // accepted by isGuardGun. When requireTaggedGun is set, the item must also carry the tag
        // or be a TaCZ gun, so a dummy gun accepted only by its id is rejected.
        ItemStack weapon = living.getMainHandItem();
        RangedProfile rangedProfile = steamAgeRangedProfile(weapon);
        if (rangedProfile == null) {
            if (!MineColoniesReflection.isGunnerJob(living) || !isGuardGun(weapon)) {
                return;
            }

            if (MineColoniesGunsTweaksConfig.requireTaggedGun()
                    && !weapon.is(GUARD_GUNS)
                    && !TaCZGunnerHooks.isGun(weapon)) {
                return;
            }
        } else if (!MineColoniesReflection.isGuardJob(living)) {
            return;
        }

        // TaCZ guns bypass the cooldown and stagger gates below: tryShoot is offered the target on
        // every tick, and only the target search inside findGunnerTarget is staggered.
        if (rangedProfile == null && TaCZGunnerHooks.isGun(weapon)) {
            LivingEntity target = findGunnerTarget(living);
            if (target == null) {
                return;
            }

            if (!retreatIfLowHealth(living, target)) {
                holdDefensivePosition(living, target);
            }
            TaCZGunnerHooks.tryShoot(living, target);
            return;
        }

        // Staggered by UUID, so each citizen gets its turn on the interval. Only that turn scans
        // for a target.
        if (cooldown(living) > 0 || !shouldRunStaggered(living, MineColoniesGunsTweaksConfig.guardScanIntervalTicks())) {
            return;
        }

        LivingEntity target = findCachedTarget(living);
        if (target == null) {
            return;
        }

        if (!retreatIfLowHealth(living, target)) {
            holdDefensivePosition(living, target);
        }
        // Guards without a steamage profile fire the configured gun profile, which needs no
        // arrows.
        startBurst(living, target, rangedProfile == null ? gunProfile() : rangedProfile);
    }

    /**
     * Two independent adjustments to the same damage event. The victim part shrinks damage to
     * armoured gunners. The attacker part then boosts gunner damage and adds steamage sword
     * effects. Both act on getNewDamage, so when both apply they multiply together.
     */
    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent.Pre event) {
        LivingEntity victim = event.getEntity();
        if (!victim.level().isClientSide() && MineColoniesReflection.isGunnerJob(victim) && hasEquippedArmor(victim)) {
            // For example, strength 0.3 turns 10 damage into 7, while strength 0.8 is clamped to
            // 0.5 and gives 5.
            double reduction = Math.max(0.0D, Math.min(0.50D, TaCZGunnerHooks.researchEffectStrength(victim, GUNNER_ARMOR_PROTECTION)));
            event.setNewDamage((float) (event.getNewDamage() * (1.0D - reduction)));
        }

        if (!(event.getSource().getEntity() instanceof LivingEntity attacker) || attacker.level().isClientSide()) {
            return;
        }

        if (!isMineColoniesCitizen(attacker)) {
            return;
        }

        ItemStack weapon = attacker.getMainHandItem();
        // The damage source type is not checked, so the boost covers any hit a gunner lands while
        // holding a TaCZ gun, melee included.
        if (MineColoniesReflection.isGunnerJob(attacker)
                && TaCZGunnerHooks.isGun(weapon)
                && !TaCZGunnerHooks.usedFreeAmmoRecently(attacker)) {
            event.setNewDamage(event.getNewDamage() * TACZ_REAL_AMMO_DAMAGE_MULTIPLIER);
        }

        ResourceLocation weaponId = BuiltInRegistries.ITEM.getKey(weapon.getItem());
        // Only steamage items whose path contains sword or saber get the hit effect.
        if (!"steamage".equals(weaponId.getNamespace())) {
            return;
        }

        if (!weaponId.getPath().contains("sword") && !weaponId.getPath().contains("saber")) {
            return;
        }

        applySteamAgeSwordEffect(attacker, event.getEntity(), weaponId.getPath());
    }

    /**
     * Any non-empty armour slot counts as equipped armour.
     */
    private static boolean hasEquippedArmor(LivingEntity entity) {
        for (ItemStack stack : entity.getArmorSlots()) {
            if (!stack.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts bullet hits per block and destroys the block, with drops, once the count reaches the
     * threshold for that block and ammo weight.
     */
    @SubscribeEvent
    public static void onAmmoHitBlock(AmmoHitBlockEvent event) {
        Level level = event.getLevel();
        if (level.isClientSide()) {
            return;
        }
        if (event.getState().isAir()) {
            return;
        }

        BlockState state = event.getState();
        ResourceLocation blockId = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        AmmoWeight ammoWeight = AmmoWeight.fromAmmoId(event.getAmmo().getAmmoId());
        // Zero means this block is never worn down by shots.
        int shotsToBreak = shotsToBreak(state, blockId, ammoWeight);
        if (shotsToBreak <= 0) {
            return;
        }

        // An immutable copy is taken because the position is stored inside a map key.
        BlockPos pos = event.getHitResult().getBlockPos().immutable();
        // The key includes the dimension and block id, so a different block placed at the same
        // spot starts from zero.
        BlockShotKey key = new BlockShotKey(level.dimension().location(), pos, blockId);
        // merge increments the stored count, and a first hit stores 1. For example, medium ammo on
        // a ladder destroys it on the 28th hit.
        int hits = BLOCK_SHOT_DAMAGE.merge(key, 1, Integer::sum);
        BLOCK_SHOT_LAST_TICK.put(key, level.getGameTime());
        if (hits >= shotsToBreak) {
            BLOCK_SHOT_DAMAGE.remove(key);
            BLOCK_SHOT_LAST_TICK.remove(key);
            level.destroyBlock(pos, true);
        } else if (BLOCK_SHOT_DAMAGE.size() > 4096) {
            BLOCK_SHOT_DAMAGE.clear();
            BLOCK_SHOT_LAST_TICK.clear();
        }
    }

    /**
     * Thresholds depend only on block id and ammo weight, and heavier ammo needs fewer hits. The
     * domum_ornamentum namespace is checked first, so its ladders use the 64/32/16 table.
     */
    private static int shotsToBreak(BlockState state, ResourceLocation blockId, AmmoWeight ammoWeight) {
        if ("domum_ornamentum".equals(blockId.getNamespace())) {
            return switch (ammoWeight) {
                case LIGHT -> 64;
                case MEDIUM -> 32;
                case HEAVY -> 16;
            };
        }

        if (isLadderLike(state, blockId)) {
            return switch (ammoWeight) {
                case LIGHT -> 48;
                case MEDIUM -> 28;
                case HEAVY -> 14;
            };
        }

        return 0;
    }

    /**
     * Any block whose id path contains "ladder", in any namespace, matches; the minecraft:ladder
     * clause is already covered by that.
     */
    private static boolean isLadderLike(BlockState state, ResourceLocation blockId) {
        return ("minecraft".equals(blockId.getNamespace()) && "ladder".equals(blockId.getPath()))
                || blockId.getPath().contains("ladder");
    }

    /**
     * Entity types outside the minecolonies namespace still match when their class name contains
     * "minecolonies", in any letter case.
     */
    private static boolean isMineColoniesCitizen(LivingEntity entity) {
        ResourceLocation typeId = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        if ("minecolonies".equals(typeId.getNamespace())) {
            return true;
        }

        return entity.getClass().getName().toLowerCase(Locale.ROOT).contains("minecolonies");
    }

    /**
     * Decrements the cooldown for one tick. For example, cooldown 3 set on tick T reads 2, 1 and 0
     * on T+1 to T+3, so another shot can start on T+3 and the entry is removed on the next tick.
     */
    private static void tickCooldown(LivingEntity entity) {
        UUID id = entity.getUUID();
        int cooldown = SHOT_COOLDOWNS.getOrDefault(id, 0);
        if (cooldown <= 0) {
            SHOT_COOLDOWNS.remove(id);
            return;
        }

        SHOT_COOLDOWNS.put(id, cooldown - 1);
    }

    private static int cooldown(LivingEntity entity) {
        return SHOT_COOLDOWNS.getOrDefault(entity.getUUID(), 0);
    }

    /**
     * Runs at most once per interval across the whole server, whichever citizen ticks first; the
     * interval is at least 20 ticks. An entry expires after max(1200, 2 × interval) ticks unseen,
     * for example 1200 for an interval of 600 and 2000 for 1000.
     */
    private static void cleanupStaleState(long gameTime) {
        int cleanupInterval = Math.max(20, MineColoniesGunsTweaksConfig.staleStateCleanupTicks());
        if (lastStateCleanupTick != Long.MIN_VALUE && gameTime - lastStateCleanupTick < cleanupInterval) {
            return;
        }

        lastStateCleanupTick = gameTime;
        long expireAfter = Math.max(1_200L, cleanupInterval * 2L);
        Predicate<UUID> staleCitizen = id -> {
            Long lastSeen = LAST_SEEN_TICKS.get(id);
            return lastSeen == null || gameTime - lastSeen > expireAfter;
        };

        // Per-citizen maps are pruned while LAST_SEEN_TICKS still holds old times, and that map is
        // pruned last.
        SHOT_COOLDOWNS.keySet().removeIf(staleCitizen);
        BURST_TARGETS.keySet().removeIf(staleCitizen);
        BURST_PROFILES.keySet().removeIf(staleCitizen);
        BURST_REMAINING_SHOTS.keySet().removeIf(staleCitizen);
        BURST_DELAY_TICKS.keySet().removeIf(staleCitizen);
        GUNNER_TARGETS.keySet().removeIf(staleCitizen);
        CACHED_TARGETS.keySet().removeIf(staleCitizen);
        LAST_SEEN_TICKS.entrySet().removeIf(entry -> gameTime - entry.getValue() > expireAfter);
        TaCZGunnerHooks.cleanupStaleState(staleCitizen);
        // Block counts expire by their last hit tick, and the matching hit count is removed along
        // with it.
        BLOCK_SHOT_LAST_TICK.entrySet().removeIf(entry -> {
            boolean stale = gameTime - entry.getValue() > expireAfter;
            if (stale) {
                BLOCK_SHOT_DAMAGE.remove(entry.getKey());
            }
            return stale;
        });
    }

    /**
     * Advances a pending burst by one tick. With burstShots 3 and delay 2, shot one fires at T in
     * startBurst, shot two at T+3 and shot three at T+6, after which the burst is cleared. A dead
     * or out-of-range target, or a failed shot, ends the burst early.
     */
    private static void tickBurst(LivingEntity shooter) {
        UUID id = shooter.getUUID();
        LivingEntity target = BURST_TARGETS.get(id);
        RangedProfile profile = BURST_PROFILES.get(id);
        Integer remainingShots = BURST_REMAINING_SHOTS.get(id);
        Integer delayTicks = BURST_DELAY_TICKS.get(id);

        if (target == null || profile == null || remainingShots == null || delayTicks == null) {
            clearBurst(id);
            return;
        }

        if (!target.isAlive() || shooter.distanceToSqr(target) > MineColoniesGunsTweaksConfig.guardRange() * MineColoniesGunsTweaksConfig.guardRange()) {
            clearBurst(id);
            return;
        }

        if (delayTicks > 0) {
            BURST_DELAY_TICKS.put(id, delayTicks - 1);
            return;
        }

        if (!fireShot(shooter, target, profile)) {
            clearBurst(id);
            return;
        }

        int nextRemaining = remainingShots - 1;
        if (nextRemaining <= 0) {
            clearBurst(id);
            return;
        }

        BURST_REMAINING_SHOTS.put(id, nextRemaining);
        BURST_DELAY_TICKS.put(id, profile.delayTicks);
    }

    /**
     * The first shot always fires at once. Burst state is stored only when more shots remain and
     * that first shot succeeded. The cooldown is set even when the shot failed, and it counts from
     * the first shot, not from the end of the burst.
     */
    private static void startBurst(LivingEntity shooter, LivingEntity target, RangedProfile profile) {
        int shots = Math.max(1, profile.burstShots);
        if (shots <= 1) {
            fireShot(shooter, target, profile);
        } else if (fireShot(shooter, target, profile)) {
            UUID id = shooter.getUUID();
            BURST_TARGETS.put(id, target);
            BURST_PROFILES.put(id, profile);
            BURST_REMAINING_SHOTS.put(id, shots - 1);
            BURST_DELAY_TICKS.put(id, profile.delayTicks);
        }

        SHOT_COOLDOWNS.put(shooter.getUUID(), Math.max(1, profile.cooldownTicks));
    }

    private static void clearBurst(UUID id) {
        BURST_TARGETS.remove(id);
        BURST_PROFILES.remove(id);
        BURST_REMAINING_SHOTS.remove(id);
        BURST_DELAY_TICKS.remove(id);
    }

    private static LivingEntity findTarget(LivingEntity shooter) {
        return findTarget(shooter, MineColoniesGunsTweaksConfig.guardRange());
    }

    /**
     * The mob's own target wins if valid. Otherwise the scan covers a cube grown by range around
     * the shooter, and the squared-distance test in isValidTarget trims it to a sphere. Only Mob
     * instances are scanned, and the nearest by squared distance is returned, or null.
     */
    private static LivingEntity findTarget(LivingEntity shooter, double range) {
        if (shooter instanceof Mob mob) {
            LivingEntity target = mob.getTarget();
            if (isValidTarget(shooter, target, range)) {
                return target;
            }
        }

        AABB area = shooter.getBoundingBox().inflate(range);
        LivingEntity nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (Mob candidate : shooter.level().getEntitiesOfClass(Mob.class, area, target -> isValidTarget(shooter, target, range))) {
            double distance = shooter.distanceToSqr(candidate);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = candidate;
            }
        }

        return nearest;
    }

    /**
     * Checks the mob's current target, then the cached one, then runs a fresh scan. The cache is
     * refreshed on a hit and dropped once the cached entity stops being valid.
     */
    private static LivingEntity findCachedTarget(LivingEntity shooter) {
        UUID id = shooter.getUUID();
        if (shooter instanceof Mob mob) {
            LivingEntity mobTarget = mob.getTarget();
            if (isValidTarget(shooter, mobTarget)) {
                CACHED_TARGETS.put(id, mobTarget);
                return mobTarget;
            }
        }

        LivingEntity cachedTarget = CACHED_TARGETS.get(id);
        if (isValidTarget(shooter, cachedTarget)) {
            return cachedTarget;
        }
        CACHED_TARGETS.remove(id);

        LivingEntity target = findTarget(shooter);
        if (target != null) {
            CACHED_TARGETS.put(id, target);
        }
        return target;
    }

    /**
     * Like findCachedTarget but with the 240-block range. Once the cache is empty, it scans 48
     * blocks on one staggered interval and 240 blocks on another. On ticks that fall on neither
     * interval it returns null, so the gunner skips that tick.
     */
    private static LivingEntity findGunnerTarget(LivingEntity shooter) {
        UUID id = shooter.getUUID();
        if (shooter instanceof Mob mob) {
            LivingEntity mobTarget = mob.getTarget();
            if (isValidTarget(shooter, mobTarget, TACZ_GUNNER_TARGET_RANGE)) {
                GUNNER_TARGETS.put(id, mobTarget);
                return mobTarget;
            }
        }

        LivingEntity cachedTarget = GUNNER_TARGETS.get(id);
        if (isValidTarget(shooter, cachedTarget, TACZ_GUNNER_TARGET_RANGE)) {
            return cachedTarget;
        }
        GUNNER_TARGETS.remove(id);

        if (shouldRunStaggered(shooter, MineColoniesGunsTweaksConfig.gunnerCloseScanIntervalTicks())) {
            LivingEntity closeTarget = findTarget(shooter, TACZ_GUNNER_CLOSE_TARGET_RANGE);
            if (closeTarget != null) {
                GUNNER_TARGETS.put(id, closeTarget);
                return closeTarget;
            }
        }

        if (!shouldRunStaggered(shooter, MineColoniesGunsTweaksConfig.gunnerFullScanIntervalTicks())) {
            return null;
        }

        LivingEntity fullTarget = findTarget(shooter, TACZ_GUNNER_TARGET_RANGE);
        if (fullTarget != null) {
            GUNNER_TARGETS.put(id, fullTarget);
        }
        return fullTarget;
    }

    /**
     * Adds the UUID hash so citizens spread over different ticks, and floorMod keeps negative sums
     * valid. For example, interval 20, tickCount 7 and hash -27 give floorMod(-20, 20) = 0, which
     * is a turn. An interval of zero or less means every tick.
     */
    private static boolean shouldRunStaggered(LivingEntity entity, int interval) {
        int safeInterval = Math.max(1, interval);
        return Math.floorMod(entity.tickCount + entity.getUUID().hashCode(), safeInterval) == 0;
    }

    /**
     * Returns true while the citizen is retreating, which tells callers to skip
     * holdDefensivePosition so navigation is not stopped. A new move is issued only on every tenth
     * tick. The other ticks still return true, so the path in progress continues.
     */
    private static boolean retreatIfLowHealth(LivingEntity shooter, LivingEntity target) {
        if (!(shooter instanceof Mob mob) || shooter.getMaxHealth() <= 0.0F) {
            return false;
        }

        double healthRatio = shooter.getHealth() / shooter.getMaxHealth();
        if (healthRatio > GUNNER_RETREAT_HEALTH_RATIO || shooter.distanceToSqr(target) > GUNNER_RETREAT_TRIGGER_RANGE * GUNNER_RETREAT_TRIGGER_RANGE) {
            return false;
        }

        if (shooter.tickCount % 10 != 0) {
            return true;
        }

        // The direction includes height difference. When the two positions nearly coincide, a
        // random horizontal direction is used instead.
        Vec3 away = shooter.position().subtract(target.position());
        if (away.lengthSqr() < 0.01D) {
            away = new Vec3(shooter.getRandom().nextDouble() - 0.5D, 0.0D, shooter.getRandom().nextDouble() - 0.5D);
        }

        Vec3 destination = shooter.position().add(away.normalize().scale(GUNNER_RETREAT_STEP));
        mob.getNavigation().moveTo(destination.x, destination.y, destination.z, 1.35D);
        return true;
    }

    /**
     * Locks the target, faces it and stops pathing, so the citizen stands still while shooting.
     */
    private static void holdDefensivePosition(LivingEntity shooter, LivingEntity target) {
        if (!(shooter instanceof Mob mob)) {
            return;
        }

        mob.setTarget(target);
        mob.getLookControl().setLookAt(target, 30.0F, 30.0F);
        mob.getNavigation().stop();
    }

    private static boolean isValidTarget(LivingEntity shooter, LivingEntity target) {
        return isValidTarget(shooter, target, MineColoniesGunsTweaksConfig.guardRange());
    }

    /**
     * Cheap checks come before the line-of-sight ray test. A target must be in the monster
     * category or be a mob currently targeting this shooter.
     */
    private static boolean isValidTarget(LivingEntity shooter, LivingEntity target, double range) {
        if (target == null || !target.isAlive() || target == shooter) {
            return false;
        }

        if (shooter.isAlliedTo(target)) {
            return false;
        }

        if (shooter.distanceToSqr(target) > range * range) {
            return false;
        }

        if (!shooter.hasLineOfSight(target)) {
            return false;
        }

        return target.getType().getCategory() == MobCategory.MONSTER
                || target instanceof Mob mob && mob.getTarget() == shooter;
    }

    /**
     * Accepts tagged items, anything TaCZ reports as a gun, and three fixed item ids.
     */
    public static boolean isGuardGun(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }

        if (stack.is(GUARD_GUNS)) {
            return true;
        }

        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
        String namespace = itemId.getNamespace();
        String path = itemId.getPath();
        return TaCZGunnerHooks.isGun(stack)
                || ("tacz".equals(namespace) && ("modern_kinetic_gun".equals(path) || "modern_kinetic_gun_script".equals(path)))
                || ("minecolonies_compatibility".equals(namespace) && "tacz_dummy_gun".equals(path));
    }

    /**
     * Entry point for firing a gunner's held gun at a given target. It applies the same range,
     * cooldown and positioning rules as the tick handler. If TaCZ's tryShoot does not fire, it
     * falls back to a simulated gun burst. It returns true once that fallback is started, even if
     * its first shot failed.
     */
    public static boolean tryFireHeldGun(LivingEntity shooter, LivingEntity target) {
        if (!MineColoniesGunsTweaksConfig.guardGunsEnabled() || shooter.level().isClientSide()) {
            return false;
        }

        if (!MineColoniesReflection.isGunnerJob(shooter)) {
            return false;
        }

        ItemStack weapon = shooter.getMainHandItem();
        double range = TaCZGunnerHooks.isGun(weapon) ? TACZ_GUNNER_TARGET_RANGE : MineColoniesGunsTweaksConfig.guardRange();
        if (!isGuardGun(weapon) || cooldown(shooter) > 0 || !isValidTarget(shooter, target, range)) {
            return false;
        }

        if (!retreatIfLowHealth(shooter, target)) {
            holdDefensivePosition(shooter, target);
        }

        if (TaCZGunnerHooks.tryShoot(shooter, target)) {
            return true;
        }

        startBurst(shooter, target, gunProfile());
        return true;
    }

    /**
     * Hits are instant: no projectile entity is spawned, and damage goes straight through hurt.
     * invulnerableTime is cleared before each hit so several lanes landing on the same tick all
     * deal damage. Returns false only off the server or when arrows are short.
     */
    private static boolean fireShot(LivingEntity shooter, LivingEntity target, RangedProfile profile) {
        if (!(shooter.level() instanceof ServerLevel level)) {
            return false;
        }

        int lanes = Math.max(1, profile.projectilesPerVolley);
        // Arrows are taken one per lane before anything fires. With fewer arrows than lanes, none
        // are taken and no lane fires.
        if (profile.requiresArrow && (countArrows(shooter) < lanes || !consumeArrows(shooter, lanes))) {
            return false;
        }

        for (int lane = 0; lane < lanes; lane++) {
            // Lane 0 always hits the main target. Other lanes take a nearby mob, or fall back to
            // the main target when none is found, so one entity may be hit by several lanes.
            LivingEntity laneTarget = lane == 0 ? target : findLaneTarget(shooter, target, lane, lanes);
            if (laneTarget == null) {
                laneTarget = target;
            }

            float damage = (float) profile.damage;
            if (damage > 0.0F) {
                laneTarget.invulnerableTime = 0;
                laneTarget.hurt(shooter.damageSources().mobAttack(shooter), damage);
            }

            double knockback = profile.knockback;
            if (knockback > 0.0D) {
                // The direction passed points from target to shooter, which makes vanilla
                // knockback push the target away from the shooter.
                laneTarget.knockback(knockback, shooter.getX() - laneTarget.getX(), shooter.getZ() - laneTarget.getZ());
            }

            drawShot(level, shooter, laneTarget, lane, lanes, profile);
        }

        // One sound plays per volley, not per lane, with up to 0.18 of random pitch added.
        level.playSound(null, shooter.blockPosition(), profile.sound, SoundSource.HOSTILE, profile.volume, profile.pitch + shooter.getRandom().nextFloat() * 0.18F);
        return true;
    }

    /**
     * Draws a particle line from the shooter's eyes to the target's eyes. With several lanes, each
     * end point is shifted sideways across a horizontal perpendicular. For four lanes at spread
     * 1.25 the offsets are -0.3, -0.1, 0.1 and 0.3 blocks. When the shot is nearly vertical, that
     * perpendicular vanishes and no shift is applied.
     */
    private static void drawShot(ServerLevel level, LivingEntity shooter, LivingEntity target, int lane, int lanes, RangedProfile profile) {
        Vec3 eye = shooter.getEyePosition();
        Vec3 hit = target.getEyePosition();
        if (lanes > 1) {
            Vec3 forward = hit.subtract(eye).normalize();
            Vec3 side = new Vec3(-forward.z, 0.0D, forward.x);
            if (side.lengthSqr() > 0.001D) {
                double offset = (lane - (lanes - 1) / 2.0D) * 0.16D * Math.max(1.0D, profile.spread);
                hit = hit.add(side.normalize().scale(offset));
            }
        }

        Vec3 delta = hit.subtract(eye);
        int maxTrailParticles = Math.max(0, MineColoniesGunsTweaksConfig.maxShotTrailParticles());
        // Roughly 1.4 particles per block, at least 2 and at most the config cap. For example, 10
        // blocks gives 14, cut to 12 under a cap of 12. A cap of 0 turns off both the trail and
        // the impact smoke.
        int particles = maxTrailParticles == 0 ? 0 : Math.min(maxTrailParticles, Math.max(2, (int) (delta.length() * 1.4D)));
        for (int i = 0; i < particles; i++) {
            Vec3 pos = eye.add(delta.scale((double) i / particles));
            level.sendParticles(profile.particle, pos.x, pos.y, pos.z, 1, 0.01D, 0.01D, 0.01D, 0.0D);
        }
        // Impact smoke is limited to a quarter of the trail cap, with a floor of 1. A cap of 12
        // with a profile value of 5 gives 3.
        int impactParticles = maxTrailParticles == 0 ? 0 : Math.min(profile.impactParticles, Math.max(1, maxTrailParticles / 4));
        if (impactParticles > 0) {
            level.sendParticles(ParticleTypes.SMOKE, hit.x, hit.y, hit.z, impactParticles, 0.08D, 0.08D, 0.08D, 0.01D);
        }
    }

    /**
     * Every refresh ticks, it takes the largest configured multiplier among the citizen's matching
     * job kinds. Speed and Haste are then applied at amplifier floor(multiplier) - 1, clamped to
     * 0..4. For example, 1.5 gives level I, 2.5 gives level II and 7 gives level V. A multiplier
     * of exactly 1 applies nothing.
     */
    private static void applyWorkerTweaks(LivingEntity citizen) {
        int refresh = MineColoniesGunsTweaksConfig.workerBoostRefreshTicks();
        if (refresh <= 0 || citizen.tickCount % refresh != 0) {
            return;
        }

        double multiplier = 1.0D;
        if (MineColoniesReflection.isBuilderLikeJob(citizen)) {
            multiplier = Math.max(multiplier, MineColoniesGunsTweaksConfig.builderSpeedMultiplier());
            multiplier = Math.max(multiplier, MineColoniesGunsTweaksConfig.blockDestructionSpeedMultiplier());
        }
        if (MineColoniesReflection.isFarmerLikeJob(citizen)) {
            multiplier = Math.max(multiplier, MineColoniesGunsTweaksConfig.farmerSpeedMultiplier());
            multiplier = Math.max(multiplier, MineColoniesGunsTweaksConfig.fieldSpeedMultiplier());
        }
        if (MineColoniesReflection.isForesterLikeJob(citizen)) {
            multiplier = Math.max(multiplier, MineColoniesGunsTweaksConfig.foresterSpeedMultiplier());
        }
        if (multiplier <= 1.0D) {
            return;
        }

        int amplifier = Math.min(4, Math.max(0, (int) Math.floor(multiplier) - 1));
        // The 20 extra ticks let each effect outlast the gap until the next refresh, so it never
        // lapses.
        int durationTicks = refresh + 20;
        // Ambient, with no particles and no icon.
        citizen.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, durationTicks, amplifier, true, false, false));
        citizen.addEffect(new MobEffectInstance(MobEffects.DIG_SPEED, durationTicks, amplifier, true, false, false));
    }

    private enum AmmoWeight {
        LIGHT,
        MEDIUM,
        HEAVY;

        /**
         * Plain substring tests in a fixed order, and the first match wins. For example,
         * "rocket_medium" is MEDIUM because "medium" is tested before "rocket". A null id or a
         * path with no match counts as LIGHT.
         */
        private static AmmoWeight fromAmmoId(ResourceLocation ammoId) {
            if (ammoId == null) {
                return LIGHT;
            }

            String path = ammoId.getPath().toLowerCase(Locale.ROOT);
            if (path.contains("light")) {
                return LIGHT;
            }
            if (path.contains("medium")) {
                return MEDIUM;
            }
            if (path.contains("heavy")
                    || path.contains("50bmg")
                    || path.contains("50ae")
                    || path.contains("500mag")
                    || path.contains("338")
                    || path.contains("45_70")
                    || path.contains("45-70")
                    || path.contains("40mm")
                    || path.contains("20mm")
                    || path.contains("rpg")
                    || path.contains("rocket")
                    || path.contains("grenade")) {
                return HEAVY;
            }
            if (path.contains("12g")
                    || path.contains("308")
                    || path.contains("30_06")
                    || path.contains("545")
                    || path.contains("556")
                    || path.contains("58x42")
                    || path.contains("68x51")
                    || path.contains("762")
                    || path.contains("792")) {
                return MEDIUM;
            }

            return LIGHT;
        }
    }

    /**
     * Equality covers all three parts, so each dimension, position and block id combination has
     * its own hit count.
     */
    private record BlockShotKey(ResourceLocation dimension, BlockPos pos, ResourceLocation blockId) {
    }

    /**
     * burstShots is the number of shots spaced delayTicks apart, and projectilesPerVolley is the
     * number of lanes in each shot. cooldownTicks starts at the first shot. damage and knockback
     * apply per lane, spread only widens the drawn fan, and requiresArrow takes one arrow per
     * lane.
     */
    private record RangedProfile(
            int burstShots,
            int projectilesPerVolley,
            int delayTicks,
            int cooldownTicks,
            double damage,
            double knockback,
            double spread,
            boolean requiresArrow,
            ParticleOptions particle,
            SoundEvent sound,
            float volume,
            float pitch,
            int impactParticles) {
    }

    /**
     * Only steamage items get a profile. Exact ids come first, then any other path ending in
     * "_bow" gets the generic profile. A crossbow not listed by name returns null and is handled
     * like any other weapon. Every profile here needs arrows, and cooldowns are offsets from the
     * configured guard cooldown.
     */
    private static RangedProfile steamAgeRangedProfile(ItemStack stack) {
        if (stack.isEmpty()) {
            return null;
        }

        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        if (!"steamage".equals(id.getNamespace())) {
            return null;
        }

        String path = id.getPath();
        int cooldown = MineColoniesGunsTweaksConfig.guardShotCooldownTicks();
        if (path.equals("brass_fan_crossbow")) {
            return new RangedProfile(1, 6, 1, cooldown + 10, 3.1D, 0.20D, 1.6D, true, ParticleTypes.CRIT, SoundEvents.CROSSBOW_SHOOT, 0.90F, 0.75F, 5);
        }
        if (path.equals("copper_spread_crossbow")) {
            return new RangedProfile(1, 4, 1, cooldown, 3.4D, 0.18D, 1.25D, true, ParticleTypes.CRIT, SoundEvents.CROSSBOW_SHOOT, 0.85F, 0.85F, 4);
        }
        if (path.equals("andesite_volley_crossbow")) {
            return new RangedProfile(2, 3, 8, cooldown + 10, 3.2D, 0.18D, 1.2D, true, ParticleTypes.CRIT, SoundEvents.CROSSBOW_SHOOT, 0.85F, 0.80F, 4);
        }
        if (path.equals("sturdy_sheet_shotbow")) {
            return new RangedProfile(2, 1, 10, cooldown + 10, 6.5D, 0.25D, 0.4D, true, ParticleTypes.CRIT, SoundEvents.CROSSBOW_SHOOT, 0.90F, 0.95F, 5);
        }
        if (path.equals("radiance_shotbow")) {
            return new RangedProfile(1, 1, 1, cooldown + 18, 12.0D, 0.32D, 0.2D, true, ParticleTypes.END_ROD, SoundEvents.CROSSBOW_SHOOT, 1.0F, 1.15F, 8);
        }
        if (path.equals("brass_repeat_crossbow")) {
            // Six shots with delay 3 land at T, T+4 and so on up to T+20.
            return new RangedProfile(6, 1, 3, cooldown + 18, 3.6D, 0.16D, 0.2D, true, ParticleTypes.CRIT, SoundEvents.CROSSBOW_SHOOT, 0.70F, 1.0F, 3);
        }
        if (path.equals("brass_repeater_bow")) {
            return new RangedProfile(3, 1, 3, cooldown, 4.2D, 0.18D, 0.18D, true, ParticleTypes.CRIT, SoundEvents.ARROW_SHOOT, 0.70F, 1.15F, 3);
        }
        if (path.equals("sturdy_sheet_repeater_bow")) {
            return new RangedProfile(4, 1, 3, cooldown + 6, 4.4D, 0.18D, 0.18D, true, ParticleTypes.CRIT, SoundEvents.ARROW_SHOOT, 0.70F, 1.12F, 3);
        }
        if (path.equals("brass_quintuple_bow")) {
            return new RangedProfile(5, 1, 3, cooldown + 12, 4.0D, 0.18D, 0.2D, true, ParticleTypes.CRIT, SoundEvents.ARROW_SHOOT, 0.72F, 1.05F, 3);
        }
        if (path.equals("precision_rail_bow") || path.equals("rose_quartz_scope_bow")) {
            return new RangedProfile(1, 1, 1, cooldown + 14, 10.0D, 0.28D, 0.05D, true, ParticleTypes.SONIC_BOOM, SoundEvents.WARDEN_SONIC_BOOM, 0.80F, 1.2F, 7);
        }
        if (path.equals("shadow_steel_rail_bow")) {
            return new RangedProfile(3, 3, 3, cooldown + 25, 5.5D, 0.24D, 1.5D, true, ParticleTypes.REVERSE_PORTAL, SoundEvents.WARDEN_SONIC_BOOM, 0.80F, 0.8F, 5);
        }
        if (path.endsWith("_bow")) {
            return new RangedProfile(1, 1, 1, cooldown, 5.0D, 0.22D, 0.15D, true, ParticleTypes.CRIT, SoundEvents.ARROW_SHOOT, 0.75F, 1.0F, 3);
        }

        return null;
    }

    /**
     * Built fresh from config on every call, so config changes take effect on the next burst.
     */
    private static RangedProfile gunProfile() {
        return new RangedProfile(
                MineColoniesGunsTweaksConfig.guardBurstShots(),
                1,
                MineColoniesGunsTweaksConfig.guardBurstDelayTicks(),
                MineColoniesGunsTweaksConfig.guardShotCooldownTicks(),
                MineColoniesGunsTweaksConfig.guardDamage(),
                MineColoniesGunsTweaksConfig.guardKnockback(),
                0.20D,
                false,
                ParticleTypes.CRIT,
                SoundEvents.FIREWORK_ROCKET_BLAST,
                0.55F,
                1.45F,
                4);
    }

    /**
     * Searches a box around the main target spanning min(8, 0.35 × guardRange) horizontally and 2
     * blocks vertically, for example 5.6 blocks with a guard range of 16. It returns the valid mob
     * closest to the main target. The result does not depend on the lane number, so every extra
     * lane in a volley gets the same entity.
     */
    private static LivingEntity findLaneTarget(LivingEntity shooter, LivingEntity mainTarget, int lane, int lanes) {
        double range = Math.min(8.0D, MineColoniesGunsTweaksConfig.guardRange() * 0.35D);
        AABB area = mainTarget.getBoundingBox().inflate(range, 2.0D, range);
        LivingEntity best = null;
        double bestDistance = Double.MAX_VALUE;
        // The main target is left out, so the lane takes the nearest other valid mob.
        for (Mob candidate : shooter.level().getEntitiesOfClass(Mob.class, area, target -> target != mainTarget && isValidTarget(shooter, target))) {
            double distance = candidate.distanceToSqr(mainTarget);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = candidate;
            }
        }

        return best;
    }

    /**
     * Takes arrows one at a time and stops at the first failure; a count of zero or less takes
     * nothing and succeeds.
     */
    private static boolean consumeArrows(LivingEntity entity, int count) {
        if (count <= 0) {
            return true;
        }

        for (int i = 0; i < count; i++) {
            if (!consumeOneArrow(entity)) {
                return false;
            }
        }

        return true;
    }

    private static int countArrows(LivingEntity entity) {
        // Counted where consumeOneArrow takes from: both hands, then the citizen inventory.
        int count = (isArrow(entity.getMainHandItem()) ? entity.getMainHandItem().getCount() : 0)
                + (isArrow(entity.getOffhandItem()) ? entity.getOffhandItem().getCount() : 0);
        // The inventory is reached by reflection, trying getInventoryCitizen and then
        // getInventory. With no inventory or no slot count, only the hands are counted.
        Object inventory = call(entity, "getInventoryCitizen");
        if (inventory == null) {
            inventory = call(entity, "getInventory");
        }
        Integer slots = inventory == null ? null : callInt(inventory, "getSlots");
        for (int slot = 0; slots != null && slot < slots; slot++) {
            if (call(inventory, "getStackInSlot", int.class, slot) instanceof ItemStack stack && isArrow(stack)) {
                count += stack.getCount();
            }
        }
        return count;
    }

    /**
     * Takes from the main hand, then the off hand, then the first inventory slot that yields an
     * arrow.
     */
    private static boolean consumeOneArrow(LivingEntity entity) {
        ItemStack main = entity.getMainHandItem();
        if (isArrow(main)) {
            main.shrink(1);
            return true;
        }

        ItemStack off = entity.getOffhandItem();
        if (isArrow(off)) {
            off.shrink(1);
            return true;
        }

        return consumeOneArrowFromReflectedInventory(entity);
    }

    private static boolean isArrow(ItemStack stack) {
        return !stack.isEmpty() && (stack.is(ItemTags.ARROWS)
                || stack.is(GUARD_ARROWS)
                || stack.is(Items.ARROW)
                || stack.is(Items.TIPPED_ARROW)
                || stack.is(Items.SPECTRAL_ARROW)
                || stack.getItem() instanceof ArrowItem);
    }

    /**
     * Reads slots by reflection. For each arrow stack, it calls extractItem(slot, 1, false), where
     * false means a real extraction rather than a simulation. Success requires a non-empty
     * returned stack; otherwise the next slot is tried.
     */
    private static boolean consumeOneArrowFromReflectedInventory(LivingEntity entity) {
        Object inventory = call(entity, "getInventoryCitizen");
        if (inventory == null) {
            inventory = call(entity, "getInventory");
        }
        if (inventory == null) {
            return false;
        }

        Integer slots = callInt(inventory, "getSlots");
        if (slots == null) {
            return false;
        }

        for (int slot = 0; slot < slots; slot++) {
            Object stackObject = call(inventory, "getStackInSlot", int.class, slot);
            if (!(stackObject instanceof ItemStack stack) || !isArrow(stack)) {
                continue;
            }

            Object extracted = call(inventory, "extractItem", int.class, slot, int.class, 1, boolean.class, false);
            if (extracted instanceof ItemStack extractedStack && !extractedStack.isEmpty()) {
                return true;
            }
        }

        return false;
    }

    /**
     * These wrappers pass straight through to MineColoniesReflection; the parameter types select
     * the method overload to look up.
     */
    private static Object call(Object target, String name) {
        return MineColoniesReflection.invoke(target, name);
    }

    private static Object call(Object target, String name, Class<?> parameterType, Object argument) {
        return MineColoniesReflection.invoke(target, name, parameterType, argument);
    }

    private static Object call(
            Object target,
            String name,
            Class<?> typeA, Object argA,
            Class<?> typeB, Object argB,
            Class<?> typeC, Object argC) {
        return MineColoniesReflection.invoke(target, name, typeA, argA, typeB, argB, typeC, argC);
    }

    private static Integer callInt(Object target, String name) {
        return MineColoniesReflection.invokeInt(target, name);
    }

    /**
     * Path keywords choose between two effects. A launch throws the target up and slows its fall,
     * and "radiance" adds levitation and glowing. Otherwise the target is pushed away from the
     * attacker and slowed, at level II for "shadow_steel".
     */
    private static void applySteamAgeSwordEffect(LivingEntity attacker, LivingEntity target, String path) {
        double power = swordPower(path);
        boolean launch = path.contains("kinetic")
                || path.contains("tunneling")
                || path.contains("hammer")
                || path.contains("crank")
                || path.contains("launch")
                || path.contains("radiance");

        if (launch) {
            Vec3 motion = target.getDeltaMovement();
            // Horizontal motion drops to 45%, and upward speed is at least 0.65 + 0.18 × power.
            // For radiance, power 1.75 gives at least 0.965, or current vertical speed plus 0.76
            // if that is higher.
            target.setDeltaMovement(motion.x * 0.45D, Math.max(0.65D + power * 0.18D, motion.y + 0.55D + power * 0.12D), motion.z * 0.45D);
            if (path.contains("radiance")) {
                target.addEffect(new MobEffectInstance(MobEffects.LEVITATION, 18, 0, false, true, true));
                target.addEffect(new MobEffectInstance(MobEffects.GLOWING, 80, 0, false, true, true));
            } else {
                target.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 20, 0, false, true, true));
            }
        } else {
            Vec3 push = target.position().subtract(attacker.position());
            if (push.lengthSqr() > 0.01D) {
                // For power 1.85 this gives a horizontal push of 0.783 and a lift of 0.268.
                // Attacker and target standing almost on the same spot get no push.
                Vec3 motion = push.normalize().scale(0.45D + power * 0.18D).add(0.0D, 0.12D + power * 0.08D, 0.0D);
                target.push(motion.x, motion.y, motion.z);
            }
            target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, path.contains("shadow_steel") ? 1 : 0, false, true, true));
            target.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 10, 0, false, true, true));
        }
        // Marks the target as hurt so the new velocity is sent to clients.
        target.hurtMarked = true;

        if (attacker.level() instanceof ServerLevel level) {
            level.sendParticles(path.contains("radiance") ? ParticleTypes.END_ROD : ParticleTypes.SWEEP_ATTACK,
                    target.getX(), target.getY() + target.getBbHeight() * 0.55D, target.getZ(),
                    path.contains("radiance") ? 8 : 1,
                    0.22D, 0.18D, 0.22D, 0.04D);
            level.playSound(null, target.blockPosition(), launch ? SoundEvents.PISTON_EXTEND : SoundEvents.PISTON_CONTRACT,
                    SoundSource.HOSTILE, 0.45F, launch ? 1.45F : 1.2F);
        }
    }

    /**
     * Power is read from the path prefix, with 1.3 for any path that matches none. The longer
     * "reinforced_andesite_" prefix is tested before "andesite_".
     */
    private static double swordPower(String path) {
        if (path.startsWith("shadow_steel_")) {
            return 1.85D;
        }
        if (path.startsWith("radiance_")) {
            return 1.75D;
        }
        if (path.startsWith("reinforced_andesite_")) {
            return 1.5D;
        }
        if (path.startsWith("brass_")) {
            return 1.45D;
        }
        if (path.startsWith("andesite_")) {
            return 1.2D;
        }
        return 1.3D;
    }
}
