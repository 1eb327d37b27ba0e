/*
 * Lets a colony citizen fire a TaCZ gun at a target and reload it, driven by repeated tryShoot
 * calls. tryShoot turns the shooter toward the target. It then fires, reacts to the shot result by
 * drawing, bolting or starting a reload, or advances a pending reload plan. Reload plans, leftover
 * fractional ammo savings and free-ammo markers live in static maps keyed by the shooter's UUID
 * until cleanupStaleState drops them. Ammo is taken from the citizen's inventory through
 * reflective calls, and two colony research effects, also read reflectively, shorten reload time
 * and reduce the rounds consumed.
 */
package com.privavel.minecoloniesguns;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.api.entity.ReloadState;
import com.tacz.guns.api.entity.ShootResult;
import com.tacz.guns.api.item.IAmmo;
import com.tacz.guns.api.item.IAmmoBox;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.GunData;
import com.tacz.guns.resource.pojo.data.gun.GunReloadData;
import com.tacz.guns.resource.pojo.data.gun.GunReloadTime;
import com.tacz.guns.util.AttachmentDataUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

final class TaCZGunnerHooks {
    /**
     * Research effect ids; wherever their strengths are used they are clamped to 0..0.5.
     */
    private static final ResourceLocation GUNNER_RELOAD_SPEED = ResourceLocation.fromNamespaceAndPath(MineColoniesGunsTweaksMod.MOD_ID, "effects/gunnerreloadspeed");
    private static final ResourceLocation GUNNER_AMMO_EFFICIENCY = ResourceLocation.fromNamespaceAndPath(MineColoniesGunsTweaksMod.MOD_ID, "effects/gunnerammoefficiency");
    /**
     * Holds the shooter's tickCount when a reload finished without real ammo. The entry is removed
     * when a reload with real ammo completes.
     */
    private static final Map<UUID, Integer> FREE_AMMO_SHOT_TICKS = new HashMap<>();
    /**
     * The pending reload per shooter; while one is present, tryShoot advances it instead of
     * firing.
     */
    private static final Map<UUID, ReloadPlan> RELOADS = new HashMap<>();
    /**
     * Fractional saved rounds carried into the next startReload. The value can grow past 1 when
     * savedRounds is capped at needed - 1.
     */
    private static final Map<UUID, Double> AMMO_SAVINGS_CARRY = new HashMap<>();

    private TaCZGunnerHooks() {}

    static boolean isGun(ItemStack stack) {
        return !stack.isEmpty() && stack.getItem() instanceof IGun;
    }

    /**
     * Returns false only when the main hand holds no gun, or when the shot failed for an unhandled
     * reason while the gun still has ammo. True means this call used the shooter's turn: firing,
     * waiting, drawing, bolting or reloading.
     */
    static boolean tryShoot(LivingEntity shooter, LivingEntity target) {
        ItemStack gunStack = shooter.getMainHandItem();
        if (!isGun(gunStack)) {
            return false;
        }
        aimAt(shooter, target);

        IGunOperator operator = IGunOperator.fromLivingEntity(shooter);
        IGun gun = (IGun) gunStack.getItem();
        // A pending plan takes over the whole call, so no shot is tried until the plan finishes or
        // is discarded.
        ReloadPlan reloadPlan = RELOADS.get(shooter.getUUID());
        if (reloadPlan != null) {
            return tickReload(shooter, target, operator, gun, gunStack, reloadPlan);
        }

        if (!operator.getSynIsAiming()) {
            operator.aim(true);
        }

        ShootResult result = operator.shoot(shooter::getXRot, shooter::getYRot);
        // Each of these results means the gun fired or is busy, so nothing more is done this call.
        if (result == ShootResult.SUCCESS || result == ShootResult.COOL_DOWN || result == ShootResult.IS_RELOADING
                || result == ShootResult.IS_DRAWING || result == ShootResult.IS_BOLTING || result == ShootResult.OVERHEATED) {
            return true;
        }
        if (result == ShootResult.NOT_DRAW || result == ShootResult.NOT_GUN) {
            // The gun is not drawn yet; drawing the main-hand stack lets a later call fire.
            operator.draw(() -> gunStack);
            return true;
        }
        if (result == ShootResult.NO_AMMO) {
            startReload(shooter, operator, gun, gunStack);
            return true;
        }
        if (result == ShootResult.NEED_BOLT) {
            operator.bolt();
            return true;
        }
        // Any other result still triggers a reload when both the magazine and the barrel are
        // empty.
        if (shouldReload(gun, gunStack)) {
            startReload(shooter, operator, gun, gunStack);
            return true;
        }
        return false;
    }

    static boolean usedFreeAmmoRecently(LivingEntity shooter) {
        // Only checks that a marker exists; the stored tick is not compared here.
        return FREE_AMMO_SHOT_TICKS.containsKey(shooter.getUUID());
    }

    /**
     * Removes every entry in all three maps whose UUID the predicate reports as stale.
     */
    static void cleanupStaleState(Predicate<UUID> isStale) {
        FREE_AMMO_SHOT_TICKS.keySet().removeIf(isStale);
        RELOADS.keySet().removeIf(isStale);
        AMMO_SAVINGS_CARRY.keySet().removeIf(isStale);
    }

    private static boolean shouldReload(IGun gun, ItemStack gunStack) {
        return gun.getCurrentAmmoCount(gunStack) <= 0 && !gun.hasBulletInBarrel(gunStack);
    }

    private static boolean hasRealAmmoForReload(IGun gun, LivingEntity shooter, ItemStack gunStack) {
        return gun.hasInventoryAmmo(shooter, gunStack, true) || countCompatibleAmmo(shooter, gunStack) > 0;
    }

    /**
     * Worked example with a 30-round magazine, 0 loaded, efficiency 0.1 and a carry of 0.4. Then
     * needed = 30 and the accumulated savings are 3.4, so savedRounds = 3 and 27 rounds are
     * extracted, leaving a carry of 0.4. If all 27 are found, loadedRounds = min(30, 27 + 3) = 30.
     */
    private static void startReload(LivingEntity shooter, IGunOperator operator, IGun gun, ItemStack gunStack) {
        int magazineSize = magazineSize(gun, gunStack);
        // The rounds missing from the magazine, at least 1 even when the magazine is full or the
        // count is negative.
        int needed = Math.max(1, magazineSize - Math.max(0, gun.getCurrentAmmoCount(gunStack)));
        // Fractional ammo savings carry over between reloads.
        double efficiency = Math.max(0.0D, Math.min(0.5D, researchEffectStrength(shooter, GUNNER_AMMO_EFFICIENCY)));
        double accumulatedSavings = needed * efficiency + AMMO_SAVINGS_CARRY.getOrDefault(shooter.getUUID(), 0.0D);
        // Whole saved rounds, capped so that at least one physical round is still requested.
        int savedRounds = Math.min(needed - 1, (int) Math.floor(accumulatedSavings));
        int physicalRoundsNeeded = Math.max(1, needed - savedRounds);
        // The remainder is stored even if the extraction below finds nothing.
        AMMO_SAVINGS_CARRY.put(shooter.getUUID(), accumulatedSavings - savedRounds);
        int extracted = extractCompatibleAmmo(shooter, gunStack, physicalRoundsNeeded);
        // Real ammo counts if anything was extracted or TaCZ reports inventory ammo for the gun.
        boolean realAmmo = extracted > 0 || gun.hasInventoryAmmo(shooter, gunStack, true);
        // There are three cases. With extracted rounds, load those plus the saved rounds, capped
        // at needed. With inventory ammo reported but none extracted, load a full magazine. With
        // no real ammo, the reload is free and also fills the magazine.
        int loadedRounds = realAmmo
                ? Math.max(1, extracted == 0 ? magazineSize : Math.min(needed, extracted + savedRounds))
                : magazineSize;
        // Stops aiming and item use, then redraws, so that TaCZ's reload can start in tickReload.
        if (operator.getSynIsAiming()) {
            operator.aim(false);
        }
        shooter.stopUsingItem();
        operator.draw(() -> gunStack);
        // The plan records the gun id, so swapping guns mid-reload can be detected.
        RELOADS.put(shooter.getUUID(), new ReloadPlan(gun.getGunId(gunStack), reloadTicks(shooter, gun, gunStack), loadedRounds, realAmmo));
    }

    /**
     * Always returns true, because a reload in progress takes the shooter's turn.
     */
    private static boolean tickReload(LivingEntity shooter, LivingEntity target, IGunOperator operator, IGun gun, ItemStack gunStack, ReloadPlan reloadPlan) {
        // A different gun id abandons the plan, and the next call fires normally.
        if (!reloadPlan.gunId.equals(gun.getGunId(gunStack))) {
            RELOADS.remove(shooter.getUUID());
            return true;
        }

        aimAt(shooter, target);
        shooter.stopUsingItem();
        if (operator.getSynIsAiming()) {
            operator.aim(false);
        }

        ReloadState reloadState = operator.getSynReloadState();
        boolean taczReloading = reloadState != null && reloadState.getStateType().isReloading();
        // TaCZ's own reload is started at most once. It starts only after the draw cooldown ends
        // and when TaCZ is not already reloading.
        if (!reloadPlan.startedTaCZReload && operator.getSynDrawCoolDown() <= 0L && !taczReloading) {
            operator.reload();
            reloadPlan.startedTaCZReload = true;
        }

        // Each call counts down one. Ammo is written only when the countdown has run out and
        // TaCZ's reload state is no longer reloading, so a long TaCZ reload can extend the wait.
        reloadPlan.remainingTicks--;
        if (reloadPlan.remainingTicks <= 0 && !taczReloading) {
            int magazineSize = magazineSize(gun, gunStack);
            // Overwrites the magazine count with the planned rounds, clamped to 1..magazineSize,
            // and empties the barrel.
            gun.setCurrentAmmoCount(gunStack, Math.max(1, Math.min(magazineSize, reloadPlan.roundsToLoad)));
            gun.setBulletInBarrel(gunStack, false);
            // A free reload sets the marker read by usedFreeAmmoRecently; a real-ammo reload
            // clears it.
            if (reloadPlan.realAmmo) {
                FREE_AMMO_SHOT_TICKS.remove(shooter.getUUID());
            } else {
                FREE_AMMO_SHOT_TICKS.put(shooter.getUUID(), shooter.tickCount);
            }
            RELOADS.remove(shooter.getUUID());
        }
        return true;
    }

    /**
     * Uses the attachment-adjusted ammo count from TaCZ's gun index. If the gun is not indexed or
     * the count is not positive, it falls back to the max dummy ammo amount, at least 1.
     */
    private static int magazineSize(IGun gun, ItemStack gunStack) {
        return TimelessAPI.getCommonGunIndex(gun.getGunId(gunStack))
                .map(CommonGunIndex::getGunData)
                .map(gunData -> AttachmentDataUtils.getAmmoCountWithAttachment(gunStack, gunData))
                .filter(size -> size > 0)
                .orElse(Math.max(1, gun.getMaxDummyAmmoAmount(gunStack)));
    }

    /**
     * At 20 ticks per second, a 2.5 s reload with a reduction of 0.2 gives ceil(2.5 * 20 * 0.8) =
     * 40 ticks. The result is always clamped to 10..120. An unindexed gun uses 2 s, giving 40
     * ticks before the reduction.
     */
    private static int reloadTicks(LivingEntity shooter, IGun gun, ItemStack gunStack) {
        float seconds = TimelessAPI.getCommonGunIndex(gun.getGunId(gunStack))
                .map(CommonGunIndex::getGunData)
                .map(GunData::getReloadData)
                .map(TaCZGunnerHooks::reloadSeconds)
                .orElse(2.0F);
        double reduction = Math.max(0.0D, Math.min(0.5D, researchEffectStrength(shooter, GUNNER_RELOAD_SPEED)));
        return Math.max(10, Math.min(120, (int) Math.ceil(seconds * 20.0F * (1.0D - reduction))));
    }

    /**
     * Follows colony handler, colony, research manager, research effects, then getEffectStrength.
     * Any null or failed step, or a non-numeric result, yields 0.
     */
    static double researchEffectStrength(LivingEntity shooter, ResourceLocation effectId) {
        Object colonyHandler = call(shooter, "getCitizenColonyHandler");
        Object colony = colonyHandler == null ? null : call(colonyHandler, "getColonyOrRegister");
        Object researchManager = colony == null ? null : call(colony, "getResearchManager");
        Object effects = researchManager == null ? null : call(researchManager, "getResearchEffects");
        Object strength = effects == null ? null : MineColoniesReflection.invoke(effects, "getEffectStrength", ResourceLocation.class, effectId);
        return strength instanceof Number number ? number.doubleValue() : 0.0D;
    }

    /**
     * Total time is the feed time plus the cooldown time; a missing reload section counts as 2 s.
     */
    private static float reloadSeconds(GunReloadData data) {
        if (data == null) {
            return 2.0F;
        }
        return reloadTime(data.getFeed()) + reloadTime(data.getCooldown());
    }

    /**
     * Takes the longer of the empty and tactical times, so the estimate covers either kind of
     * reload; a missing part adds 0.
     */
    private static float reloadTime(GunReloadTime time) {
        if (time == null) {
            return 0.0F;
        }
        return Math.max(time.getEmptyTime(), time.getTacticalTime());
    }

    private static int countCompatibleAmmo(LivingEntity entity, ItemStack gunStack) {
        return visitInventoryAmmo(entity, gunStack, 0, false);
    }

    private static int extractCompatibleAmmo(LivingEntity entity, ItemStack gunStack, int maxCount) {
        return visitInventoryAmmo(entity, gunStack, maxCount, true);
    }

    /**
     * Walks every inventory slot and sums compatible rounds. Ammo boxes count by the ammo stored
     * in them, and loose ammo counts by stack size. In extract mode it removes what it counts and
     * returns as soon as maxCount is reached. In count mode it never modifies the inventory and
     * maxCount is ignored. It returns 0 when no inventory or slot count can be read.
     */
    private static int visitInventoryAmmo(LivingEntity entity, ItemStack gunStack, int maxCount, boolean extract) {
        // Tries the citizen-specific inventory first, then a generic getInventory.
        Object inventory = call(entity, "getInventoryCitizen");
        if (inventory == null) {
            inventory = call(entity, "getInventory");
        }
        if (inventory == null) {
            return 0;
        }

        Integer slots = callInt(inventory, "getSlots");
        if (slots == null) {
            return 0;
        }

        int found = 0;
        for (int slot = 0; slot < slots; slot++) {
            Object stackObject = call(inventory, "getStackInSlot", int.class, slot);
            if (!(stackObject instanceof ItemStack stack) || stack.isEmpty()) {
                continue;
            }

            // A matching ammo box is drained by lowering its stored count in place; the box item
            // itself stays.
            if (stack.getItem() instanceof IAmmoBox ammoBox && ammoBox.isAmmoBoxOfGun(gunStack, stack)) {
                int storedAmmo = ammoBox.getAmmoCount(stack);
                // In extract mode it takes up to the rounds still missing, at least 1, but no more
                // than the box holds.
                int toTake = extract ? Math.min(Math.max(1, maxCount - found), storedAmmo) : storedAmmo;
                if (toTake <= 0) {
                    continue;
                }
                if (extract) {
                    ammoBox.setAmmoCount(stack, storedAmmo - toTake);
                }
                found += toTake;
                if (extract && found >= maxCount) {
                    return found;
                }
                continue;
            }

            // Boxes that did not match the gun above fall through to this check.
            if (isCompatibleAmmo(gunStack, stack)) {
                int toTake = extract ? Math.min(Math.max(1, maxCount - found), stack.getCount()) : stack.getCount();
                if (extract) {
                    // extractItem(slot, count, false) removes the items, and the returned stack's
                    // size is counted. If that call fails or returns nothing, the slot stack is
                    // shrunk directly and the drop in its size is counted.
                    Object extracted = call(inventory, "extractItem", int.class, slot, int.class, toTake, boolean.class, false);
                    if (extracted instanceof ItemStack extractedStack && !extractedStack.isEmpty()) {
                        found += extractedStack.getCount();
                    } else {
                        int before = stack.getCount();
                        stack.shrink(toTake);
                        found += before - stack.getCount();
                    }
                } else {
                    found += toTake;
                }
                if (extract && found >= maxCount) {
                    return found;
                }
            }
        }
        return found;
    }

    /**
     * Loose TaCZ ammo must match the gun. A box must match the gun and also hold at least one
     * round.
     */
    private static boolean isCompatibleAmmo(ItemStack gunStack, ItemStack ammoStack) {
        if (ammoStack.isEmpty()) {
            return false;
        }
        if (ammoStack.getItem() instanceof IAmmo ammo) {
            return ammo.isAmmoOfGun(gunStack, ammoStack);
        }
        if (ammoStack.getItem() instanceof IAmmoBox ammoBox) {
            return ammoBox.isAmmoBoxOfGun(gunStack, ammoStack) && ammoBox.getAmmoCount(ammoStack) > 0;
        }
        return false;
    }

    private static Object call(Object target, String name) {
        return MineColoniesReflection.invoke(target, name);
    }

    private static Object call(Object target, String name, Class<?> parameterType, Object argument) {
        return MineColoniesReflection.invoke(target, name, parameterType, argument);
    }

    private static Object call(Object target, String name, Class<?> typeA, Object argA, Class<?> typeB, Object argB, Class<?> typeC, Object argC) {
        return MineColoniesReflection.invoke(target, name, typeA, argA, typeB, argB, typeC, argC);
    }

    private static Integer callInt(Object target, String name) {
        return MineColoniesReflection.invokeInt(target, name);
    }

    /**
     * Turns the shooter's yaw, head, body and pitch toward the target's eyes. For a target
     * straight along +z, atan2(1, 0) = 90°, so yaw = 0. A target above gives a negative pitch,
     * which means looking up.
     */
    private static void aimAt(LivingEntity shooter, LivingEntity target) {
        Vec3 delta = target.getEyePosition().subtract(shooter.getEyePosition());
        double horizontal = Math.sqrt(delta.x * delta.x + delta.z * delta.z);
        float yaw = (float) (Mth.atan2(delta.z, delta.x) * Mth.RAD_TO_DEG) - 90.0F;
        float pitch = (float) -(Mth.atan2(delta.y, horizontal) * Mth.RAD_TO_DEG);
        shooter.setYRot(yaw);
        shooter.setYHeadRot(yaw);
        shooter.setYBodyRot(yaw);
        shooter.setXRot(pitch);
    }

    /**
     * Mutable per-shooter reload state: remainingTicks counts down and startedTaCZReload latches
     * once TaCZ's reload is triggered.
     */
    private static final class ReloadPlan {
        private final ResourceLocation gunId;
        private final int roundsToLoad;
        private final boolean realAmmo;
        private int remainingTicks;
        private boolean startedTaCZReload;

        /**
         * The arguments come as gunId, remainingTicks, roundsToLoad, realAmmo, which differs from
         * the field order.
         */
        private ReloadPlan(ResourceLocation gunId, int remainingTicks, int roundsToLoad, boolean realAmmo) {
            this.gunId = gunId;
            this.remainingTicks = remainingTicks;
            this.roundsToLoad = roundsToLoad;
            this.realAmmo = realAmmo;
        }
    }
}
