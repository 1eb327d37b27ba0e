/*
 * Declares the gunner job, the gunner guard type and the gun equipment type through deferred
 * registers in the minecolonies_guns_tweaks namespace. The guard type refers to the job holder and
 * to JobGunner, and JobGunner reads the equipment holder, so all three must be bound before
 * gunners are created. register attaches the three deferred registers to the mod event bus.
 * registerSoundAliases separately copies an existing job's citizen sounds under the gunner key.
 */
package com.privavel.minecoloniesguns;

import com.minecolonies.api.colony.guardtype.GuardType;
import com.minecolonies.api.colony.jobs.registry.JobEntry;
import com.minecolonies.api.entity.citizen.Skill;
import com.minecolonies.api.equipment.registry.EquipmentTypeEntry;
import com.minecolonies.api.sounds.EventType;
import com.minecolonies.api.sounds.ModSoundEvents;
import com.minecolonies.api.util.Tuple;
import com.minecolonies.apiimp.CommonMinecoloniesAPIImpl;
import com.minecolonies.core.colony.jobs.views.DefaultJobView;

import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class MineColoniesGunnerRegistries {
    /**
     * Shared by the job entry and the guard type, so both carry the same registry name.
     */
    private static final ResourceLocation GUNNER_ID =
            ResourceLocation.fromNamespaceAndPath("minecolonies_guns_tweaks", "gunner");
    private static final ResourceLocation GUN_EQUIPMENT_ID =
            ResourceLocation.fromNamespaceAndPath("minecolonies_guns_tweaks", "gun");
    /**
     * Item tag minecolonies_guns_tweaks:guard_guns, one of the two ways a stack counts as gun
     * equipment.
     */
    private static final TagKey<Item> GUARD_GUNS = TagKey.create(BuiltInRegistries.ITEM.key(),
            ResourceLocation.fromNamespaceAndPath("minecolonies_guns_tweaks", "guard_guns"));

    private static final DeferredRegister<JobEntry> JOBS =
            DeferredRegister.create(CommonMinecoloniesAPIImpl.JOBS, "minecolonies_guns_tweaks");
    private static final DeferredRegister<GuardType> GUARD_TYPES =
            DeferredRegister.create(CommonMinecoloniesAPIImpl.GUARD_TYPES, "minecolonies_guns_tweaks");
    private static final DeferredRegister<EquipmentTypeEntry> EQUIPMENT_TYPES =
            DeferredRegister.create(CommonMinecoloniesAPIImpl.EQUIPMENT_TYPES, "minecolonies_guns_tweaks");

    /**
     * The job producer builds one JobGunner per citizen, and job views use the default
     * MineColonies view.
     */
    public static final DeferredHolder<JobEntry, JobEntry> GUNNER_JOB = JOBS.register("gunner", () ->
            new JobEntry.Builder()
                    .setJobProducer(JobGunner::new)
                    .setJobViewProducer(() -> DefaultJobView::new)
                    .setRegistryName(GUNNER_ID)
                    .createJobEntry());

    /**
     * Agility is the primary skill and Adaptability the secondary; the worker sound name is
     * archer, not the gunner key that registerSoundAliases fills.
     */
    public static final DeferredHolder<GuardType, GuardType> GUNNER_GUARD_TYPE = GUARD_TYPES.register("gunner", () ->
            new GuardType.Builder()
                    .setJobEntry(GUNNER_JOB)
                    .setJobTranslationKey("com.minecolonies_guns_tweaks.job.gunner")
                    .setButtonTranslationKey("com.minecolonies_guns_tweaks.coremod.gui.workerhuts.gunner")
                    .setPrimarySkill(Skill.Agility)
                    .setSecondarySkill(Skill.Adaptability)
                    .setWorkerSoundName("archer")
                    .setRegistryName(GUNNER_ID)
                    .setClazz(JobGunner.class)
                    .createGuardType());

    /**
     * A stack counts as gun equipment if the event helper accepts it or it carries the guard_guns
     * tag; every match reports level 0, so all guns rank equally.
     */
    public static final DeferredHolder<EquipmentTypeEntry, EquipmentTypeEntry> GUN_EQUIPMENT = EQUIPMENT_TYPES.register("gun",
            () -> new EquipmentTypeEntry.Builder()
                    .setDisplayName(Component.translatable("com.minecolonies_guns_tweaks.coremod.tooltype.gun"))
                    .setIsEquipment((stack, equipmentType) -> MineColoniesGunsTweaksEvents.isGuardGun(stack)
                            || stack.is(GUARD_GUNS))
                    .setEquipmentLevel((stack, equipmentType) -> 0)
                    .setRegistryName(GUN_EQUIPMENT_ID)
                    .build());

    private MineColoniesGunnerRegistries() {
    }

    public static void register(IEventBus modBus) {
        // Each deferred register must be attached to the mod bus before registries are built, or
        // its holders are never bound.
        JOBS.register(modBus);
        GUARD_TYPES.register(modBus);
        EQUIPMENT_TYPES.register(modBus);
    }

    // Gives the gunner job the sound set of the first existing fallback job.
    public static void registerSoundAliases() {
        Map<String, Map<EventType, List<Tuple<SoundEvent, SoundEvent>>>> citizenSounds = ModSoundEvents.CITIZEN_SOUND_EVENTS;
        // Returns early when the sound map is absent or already has a gunner entry, so repeat
        // calls and entries added elsewhere are not overwritten.
        if (citizenSounds == null || citizenSounds.containsKey("gunner")) {
            return;
        }

        // Tries archer, then ranger, knight and unemployed; the first key present wins.
        Map<EventType, List<Tuple<SoundEvent, SoundEvent>>> fallback = citizenSounds.get("archer");
        if (fallback == null) {
            fallback = citizenSounds.get("ranger");
        }
        if (fallback == null) {
            fallback = citizenSounds.get("knight");
        }
        if (fallback == null) {
            fallback = citizenSounds.get("unemployed");
        }
        // The gunner key stores the same map object as the fallback rather than a copy, so later
        // edits to either show in both; if none of the four keys exist, gunner gets no entry.
        if (fallback != null) {
            citizenSounds.put("gunner", fallback);
        }
    }
}
