// Stand-in for MineColonies' API registries: buildings, jobs, guard types and equipment types.
package com.minecolonies.apiimp;

import com.minecolonies.api.colony.buildings.registry.BuildingEntry;
import com.minecolonies.api.colony.guardtype.GuardType;
import com.minecolonies.api.colony.jobs.registry.JobEntry;
import com.minecolonies.api.equipment.registry.EquipmentTypeEntry;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class CommonMinecoloniesAPIImpl {
    public static final ResourceKey<Registry<BuildingEntry>> BUILDINGS = ResourceKey.createRegistryKey(ResourceLocation.parse("minecolonies:buildings"));
    public static final ResourceKey<Registry<JobEntry>> JOBS = ResourceKey.createRegistryKey(ResourceLocation.parse("minecolonies:jobs"));
    public static final ResourceKey<Registry<GuardType>> GUARD_TYPES = ResourceKey.createRegistryKey(ResourceLocation.parse("minecolonies:guardtypes"));
    public static final ResourceKey<Registry<EquipmentTypeEntry>> EQUIPMENT_TYPES = ResourceKey.createRegistryKey(ResourceLocation.parse("minecolonies:equipmenttypes"));
    public static final Registry<BuildingEntry> buildingRegistry = new Registry<>(BUILDINGS, null);
    public static final Registry<JobEntry> jobRegistry = new Registry<>(JOBS, null);
    public static final Registry<GuardType> guardTypeRegistry = new Registry<>(GUARD_TYPES, null);
    public static final Registry<EquipmentTypeEntry> equipmentTypeRegistry = new Registry<>(EQUIPMENT_TYPES, null);
}
