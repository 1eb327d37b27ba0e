/*
 * Decides whether a building type may hire gunners: only the minecolonies guard tower, barracks
 * tower and gatehouse entries qualify, matched on registry namespace and path.
 */
package com.privavel.minecoloniesguns;

import com.minecolonies.api.colony.buildings.registry.BuildingEntry;

import net.minecraft.resources.ResourceLocation;

public final class GunnerHiringAccess {
    private GunnerHiringAccess() {
    }

    public static boolean supportsGunner(BuildingEntry buildingType) {
        // A null entry yields false instead of throwing.
        if (buildingType == null) {
            return false;
        }

        ResourceLocation id = buildingType.getRegistryName();
        return "minecolonies".equals(id.getNamespace())
                && ("guardtower".equals(id.getPath()) || "barrackstower".equals(id.getPath()) || "gatehouse".equals(id.getPath()));
    }
}
