/*
 * Reorders the client-side hire-worker window so that, for building types that support gunners,
 * the gunner assignment module comes first. The module is taken from the window's own list when it
 * is there, or else from the building's assignment module views. If neither has one, nothing
 * changes.
 */
package com.privavel.minecoloniesguns.mixin.client;

import com.privavel.minecoloniesguns.GunnerHiringAccess;
import com.privavel.minecoloniesguns.MineColoniesGunnerRegistries;
import com.minecolonies.api.colony.IColonyView;
import com.minecolonies.api.colony.buildings.modules.IAssignmentModuleView;
import com.minecolonies.core.client.gui.WindowHireWorker;
import com.minecolonies.core.colony.buildings.views.AbstractBuildingView;

import java.util.List;

import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = WindowHireWorker.class, remap = false)
public abstract class WindowHireWorkerGunnerMixin {

    @Shadow
    @Final
    protected AbstractBuildingView building;

    @Shadow
    @Final
    protected List<IAssignmentModuleView> moduleViews;

    /**
     * The injection is at RETURN so the shadowed building and moduleViews fields are already set
     * by the constructor.
     */
    @Inject(method = "<init>", at = @At("RETURN"))
    private void minecolonies_guns_tweaks$showGunnerWhenSchematicTagsAreRestrictive(final IColonyView colony, final BlockPos position, final CallbackInfo ci) {
        if (!GunnerHiringAccess.supportsGunner(building.getBuildingType())) return;

        // The window's own list is searched first; the building's full set of assignment module
        // views is the fallback when the window left the gunner out.
        IAssignmentModuleView gunnerModule = moduleViews.stream()
                .filter(module -> module.getJobEntry().equals(MineColoniesGunnerRegistries.GUNNER_JOB.get()))
                .findFirst()
                .orElseGet(() -> building.getModuleViews(IAssignmentModuleView.class).stream()
                        .filter(module -> module.getJobEntry().equals(MineColoniesGunnerRegistries.GUNNER_JOB.get()))
                        .findFirst()
                        .orElse(null));
        if (gunnerModule == null) return;

        // Removing first keeps the module from appearing twice when it was already in the list.
        // For a module found only on the building, remove changes nothing and the insert adds it.
        moduleViews.remove(gunnerModule);
        moduleViews.add(0, gunnerModule);
    }
}
