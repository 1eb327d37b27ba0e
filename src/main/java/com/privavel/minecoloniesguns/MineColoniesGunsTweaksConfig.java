/*
 * Builds a NeoForge ModConfigSpec in a static initializer with five sections (guard_guns,
 * building_work, research, jobs, citizens) and keeps each value handle in a private static field.
 * Callers read settings only through the public static getters, each of which goes through
 * safeBoolean, safeInt or safeDouble. A null handle, or a config that has not loaded yet, makes
 * the getter return a hard-coded fallback instead of throwing. SPEC must be registered with the
 * mod container for file values to load, and defineInRange bounds what a loaded file can hold.
 */
package com.privavel.minecoloniesguns;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class MineColoniesGunsTweaksConfig {
    /**
     * Assigned once, at the end of the static initializer, after every section has been defined
     * and closed.
     */
    public static final ModConfigSpec SPEC;

    /**
     * Each handle is assigned once in the static block and read only through the getters below.
     */
    private static ModConfigSpec.BooleanValue guardGunsEnabled;
    private static ModConfigSpec.BooleanValue requireTaggedGun;
    private static ModConfigSpec.BooleanValue consumeTaggedAmmo;
    private static ModConfigSpec.BooleanValue rangersRequestGuns;
    private static ModConfigSpec.BooleanValue workerBoostsEnabled;
    private static ModConfigSpec.IntValue guardScanIntervalTicks;
    private static ModConfigSpec.IntValue guardShotCooldownTicks;
    private static ModConfigSpec.IntValue guardBurstShots;
    private static ModConfigSpec.IntValue guardBurstDelayTicks;
    private static ModConfigSpec.IntValue gunnerCloseScanIntervalTicks;
    private static ModConfigSpec.IntValue gunnerFullScanIntervalTicks;
    private static ModConfigSpec.IntValue maxShotTrailParticles;
    private static ModConfigSpec.IntValue staleStateCleanupTicks;
    private static ModConfigSpec.DoubleValue guardRange;
    private static ModConfigSpec.DoubleValue bowCrossbowGuardRange;
    private static ModConfigSpec.DoubleValue guardDamage;
    private static ModConfigSpec.DoubleValue guardKnockback;
    private static ModConfigSpec.DoubleValue builderSpeedMultiplier;
    private static ModConfigSpec.IntValue blockPlacementDelayTicks;
    private static ModConfigSpec.IntValue blockDestructionDelayTicks;
    private static ModConfigSpec.DoubleValue blockDestructionSpeedMultiplier;
    private static ModConfigSpec.BooleanValue allowBuilderDestruction;
    private static ModConfigSpec.BooleanValue repairAllBuildings;
    private static ModConfigSpec.BooleanValue upgradeAllBuildings;
    private static ModConfigSpec.DoubleValue researchSpeedMultiplier;
    private static ModConfigSpec.DoubleValue farmerSpeedMultiplier;
    private static ModConfigSpec.DoubleValue fieldSpeedMultiplier;
    private static ModConfigSpec.DoubleValue foresterSpeedMultiplier;
    private static ModConfigSpec.BooleanValue allowTaggedCrops;
    private static ModConfigSpec.BooleanValue allowTaggedSaplings;
    private static ModConfigSpec.BooleanValue allowTaggedCompostables;
    private static ModConfigSpec.IntValue workerBoostRefreshTicks;
    private static ModConfigSpec.BooleanValue disableCitizenMourning;

    static {
        // Each comment call attaches to the next define or push, and each push opens a section
        // that a matching pop must close; a missing pop would nest every later section inside it.
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        builder.comment("Guard gun support. The initial implementation does not call TaCZ internals; it gives MineColonies guard-like citizens a configurable hitscan shot so MineColonies snapshot updates are less likely to break startup.")
                .push("guard_guns");
        // Plain define without a range, so any boolean is accepted.
        guardGunsEnabled = builder.define("enabled", true);
        requireTaggedGun = builder
                .comment("When true, the citizen must hold an item in #minecolonies_guns_tweaks:guard_guns. This is enabled by default so unarmed guards are not silently changed.")
                .define("require_tagged_gun_in_main_hand", true);
        consumeTaggedAmmo = builder
                .comment("Consumes one item from #minecolonies_guns_tweaks:guard_ammo if the citizen inventory can be reflected. This is best-effort and harmless when unsupported.")
                .define("consume_tagged_ammo", false);
        rangersRequestGuns = builder
                .comment("Deprecated compatibility option. Ranger and Marksman guards are no longer changed by this mod; use the Gunner job for guns.")
                .define("rangers_request_guns", false);
        // Ranges are inclusive, so values outside 1 to 200 fail the spec's validation.
        guardScanIntervalTicks = builder.defineInRange("target_scan_interval_ticks", 20, 1, 200);
        guardShotCooldownTicks = builder.defineInRange("shot_cooldown_ticks", 28, 1, 400);
        // Default 1 sits at the lower bound; at most 8 is allowed.
        guardBurstShots = builder.defineInRange("burst_shots", 1, 1, 8);
        guardBurstDelayTicks = builder.defineInRange("burst_delay_ticks", 4, 1, 40);
        gunnerCloseScanIntervalTicks = builder.comment("How often TaCZ gunners may do cheap nearby target scans when MineColonies has not already assigned a target. Higher is cheaper.")
                .defineInRange("gunner_close_scan_interval_ticks", 20, 1, 200);
        gunnerFullScanIntervalTicks = builder.comment("How often TaCZ gunners may do expensive full-range target scans when MineColonies has not already assigned a target. Higher is cheaper.")
                .defineInRange("gunner_full_scan_interval_ticks", 80, 1, 400);
        // Unlike the tick settings around it, this one accepts 0 as its minimum.
        maxShotTrailParticles = builder.comment("Caps per-projectile trail particles for fallback and SteamAge ranged shots. Damage is unchanged.")
                .defineInRange("max_shot_trail_particles", 24, 0, 512);
        // Accepts 20 to 72000 ticks; the default of 600 is 30 seconds at 20 ticks per second.
        staleStateCleanupTicks = builder.comment("How often this mod cleans stale per-citizen gunner state.")
                .defineInRange("stale_state_cleanup_ticks", 600, 20, 72000);
        // The default equals the 240-block upper bound, so a file can only lower this range.
        guardRange = builder.comment("Fallback range for non-TaCZ tagged guns and SteamAge ranged weapons. Real TaCZ guns use their own bullet behavior and scan up to 240 blocks.")
                .defineInRange("range_blocks", 240.0D, 1.0D, 240.0D);
        // Same 240-block cap as range_blocks, but with a lower default of 180.
        bowCrossbowGuardRange = builder.comment("Attack range for MineColonies bow and crossbow guards. This raises the vanilla cap for archers, rangers, and marksmen without changing gunner weapon handling.")
                .defineInRange("bow_crossbow_range_blocks", 180.0D, 1.0D, 240.0D);
        // Damage may be set to 0; knockback on the next line allows 0 to 8.
        guardDamage = builder.defineInRange("damage", 8.0D, 0.0D, 1000.0D);
        guardKnockback = builder.defineInRange("knockback", 0.25D, 0.0D, 8.0D);
        builder.pop();

        // The building_work section follows the same push, define, pop pattern as guard_guns.
        builder.comment("Builder, repair, upgrade, placement, and destruction tuning. Public MineColonies APIs do not expose every delay on current snapshots, so this mod applies safe generic worker boosts now and keeps exact-delay config names ready for targeted mixins later.")
                .push("building_work");
        // Default off; the multipliers and delays below are declared whether or not this switch is
        // on.
        workerBoostsEnabled = builder
                .comment("Generic speed/dig-speed worker helper. Disabled by default because it changes live citizen behavior without version-specific MineColonies hooks.")
                .define("generic_worker_boosts_enabled", false);
        // The building_work multipliers accept 0.05 to 20, with a default of 1.35.
        builderSpeedMultiplier = builder.defineInRange("builder_speed_multiplier", 1.35D, 0.05D, 20.0D);
        // Both delays default to 0, the lower bound, and allow up to 1200 ticks, which is one
        // minute.
        blockPlacementDelayTicks = builder.defineInRange("block_placement_delay_ticks", 0, 0, 1200);
        blockDestructionDelayTicks = builder.defineInRange("block_destruction_delay_ticks", 0, 0, 1200);
        blockDestructionSpeedMultiplier = builder.defineInRange("block_destruction_speed_multiplier", 1.35D, 0.05D, 20.0D);
        allowBuilderDestruction = builder.define("allow_builder_destruction", true);
        repairAllBuildings = builder.define("repair_all_buildings", true);
        upgradeAllBuildings = builder.define("upgrade_all_buildings", true);
        builder.pop();

        builder.comment("Colony research tuning. The multiplier is currently a compatibility config surface; exact research time patching needs a MineColonies-version-specific hook.")
                .push("research");
        // The upper bound of 100 is wider than the 20 allowed for the other multipliers; the
        // default is 1.0.
        researchSpeedMultiplier = builder.defineInRange("research_speed_multiplier", 1.0D, 0.05D, 100.0D);
        builder.pop();

        builder.comment("Farmer, field, crop, and forester tuning. Tagged crop/sapling compatibility is provided by datapack tags under this mod id.")
                .push("jobs");
        farmerSpeedMultiplier = builder.defineInRange("farmer_speed_multiplier", 1.35D, 0.05D, 20.0D);
        fieldSpeedMultiplier = builder.defineInRange("field_speed_multiplier", 1.35D, 0.05D, 20.0D);
        foresterSpeedMultiplier = builder.defineInRange("forester_speed_multiplier", 1.35D, 0.05D, 20.0D);
        allowTaggedCrops = builder.define("allow_tagged_crops", true);
        allowTaggedSaplings = builder.define("allow_tagged_saplings", true);
        allowTaggedCompostables = builder.define("allow_tagged_compostables", true);
        // Refresh period of 5 to 400 ticks; the default of 40 is two seconds.
        workerBoostRefreshTicks = builder.defineInRange("worker_boost_refresh_ticks", 40, 5, 400);
        builder.pop();

        // comment and push are chained on one line here, which has the same effect as the split
        // form above.
        builder.comment("Citizen behavior toggles.").push("citizens");
        // Default true, and the getter also falls back to true.
        disableCitizenMourning = builder
                .comment("When true, MineColonies citizens do not track deceased citizens or enter mourning behavior after deaths.")
                .define("disable_citizen_mourning", true);
        builder.pop();

        // Comes after the last pop, so every section is closed when the spec is built.
        SPEC = builder.build();
    }

    private MineColoniesGunsTweaksConfig() {
    }

    /**
     * Each getter's fallback matches its spec default, except rangersRequestGuns and the three
     * scan intervals, which fall back to different values.
     */
    public static boolean guardGunsEnabled() {
        return safeBoolean(guardGunsEnabled, true);
    }

    public static boolean requireTaggedGun() {
        return safeBoolean(requireTaggedGun, true);
    }

    public static boolean consumeTaggedAmmo() {
        return safeBoolean(consumeTaggedAmmo, false);
    }

    /**
     * Before load this returns true, although the spec default is false, so early callers see the
     * option as on.
     */
    public static boolean rangersRequestGuns() {
        return safeBoolean(rangersRequestGuns, true);
    }

    public static boolean workerBoostsEnabled() {
        return safeBoolean(workerBoostsEnabled, false);
    }

    /**
     * Falls back to 10, half the spec default of 20, so reads before load get a shorter interval.
     */
    public static int guardScanIntervalTicks() {
        return safeInt(guardScanIntervalTicks, 10);
    }

    public static int guardShotCooldownTicks() {
        return safeInt(guardShotCooldownTicks, 28);
    }

    public static int guardBurstShots() {
        return safeInt(guardBurstShots, 1);
    }

    public static int guardBurstDelayTicks() {
        return safeInt(guardBurstDelayTicks, 4);
    }

    /**
     * Falls back to 10 against a spec default of 20.
     */
    public static int gunnerCloseScanIntervalTicks() {
        return safeInt(gunnerCloseScanIntervalTicks, 10);
    }

    /**
     * Falls back to 40 against a spec default of 80, keeping the fallback full scan four times the
     * fallback close scan, as the defaults are.
     */
    public static int gunnerFullScanIntervalTicks() {
        return safeInt(gunnerFullScanIntervalTicks, 40);
    }

    /**
     * The loaded value can be 0, since the spec's range allows it.
     */
    public static int maxShotTrailParticles() {
        return safeInt(maxShotTrailParticles, 24);
    }

    public static int staleStateCleanupTicks() {
        return safeInt(staleStateCleanupTicks, 600);
    }

    /**
     * The loaded value is always between 1 and 240; only the fallback skips validation, and it
     * equals the upper bound.
     */
    public static double guardRange() {
        return safeDouble(guardRange, 240.0D);
    }

    public static double bowCrossbowGuardRange() {
        return safeDouble(bowCrossbowGuardRange, 180.0D);
    }

    public static double guardDamage() {
        return safeDouble(guardDamage, 8.0D);
    }

    public static double guardKnockback() {
        return safeDouble(guardKnockback, 0.25D);
    }

    public static double builderSpeedMultiplier() {
        return safeDouble(builderSpeedMultiplier, 1.35D);
    }

    public static int blockPlacementDelayTicks() {
        return safeInt(blockPlacementDelayTicks, 0);
    }

    public static int blockDestructionDelayTicks() {
        return safeInt(blockDestructionDelayTicks, 0);
    }

    public static double blockDestructionSpeedMultiplier() {
        return safeDouble(blockDestructionSpeedMultiplier, 1.35D);
    }

    public static boolean allowBuilderDestruction() {
        return safeBoolean(allowBuilderDestruction, true);
    }

    public static boolean repairAllBuildings() {
        return safeBoolean(repairAllBuildings, true);
    }

    public static boolean upgradeAllBuildings() {
        return safeBoolean(upgradeAllBuildings, true);
    }

    public static double researchSpeedMultiplier() {
        return safeDouble(researchSpeedMultiplier, 1.0D);
    }

    public static double farmerSpeedMultiplier() {
        return safeDouble(farmerSpeedMultiplier, 1.35D);
    }

    public static double fieldSpeedMultiplier() {
        return safeDouble(fieldSpeedMultiplier, 1.35D);
    }

    public static double foresterSpeedMultiplier() {
        return safeDouble(foresterSpeedMultiplier, 1.35D);
    }

    public static boolean allowTaggedCrops() {
        return safeBoolean(allowTaggedCrops, true);
    }

    public static boolean allowTaggedSaplings() {
        return safeBoolean(allowTaggedSaplings, true);
    }

    public static boolean allowTaggedCompostables() {
        return safeBoolean(allowTaggedCompostables, true);
    }

    public static int workerBoostRefreshTicks() {
        return safeInt(workerBoostRefreshTicks, 40);
    }

    public static boolean disableCitizenMourning() {
        return safeBoolean(disableCitizenMourning, true);
    }

    // Falls back when the config is not built or not loaded yet.
    private static boolean safeBoolean(ModConfigSpec.BooleanValue value, boolean fallback) {
        // A null handle skips the lookup entirely and returns the fallback.
        if (value == null) {
            return fallback;
        }
        // NeoForge throws IllegalStateException when a value is read before its config has loaded;
        // only that exception becomes the fallback, and any other still propagates.
        try {
            return value.get();
        } catch (IllegalStateException ignored) {
            return fallback;
        }
    }

    private static int safeInt(ModConfigSpec.IntValue value, int fallback) {
        // Same null and not-loaded handling as safeBoolean; get() returns an Integer that is
        // unboxed here.
        if (value == null) {
            return fallback;
        }
        try {
            return value.get();
        } catch (IllegalStateException ignored) {
            return fallback;
        }
    }

    private static double safeDouble(ModConfigSpec.DoubleValue value, double fallback) {
        // Same handling for double values; the result lies within the defineInRange bounds only
        // once the config has loaded.
        if (value == null) {
            return fallback;
        }
        try {
            return value.get();
        } catch (IllegalStateException ignored) {
            return fallback;
        }
    }
}
