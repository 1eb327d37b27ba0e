// Stand-in for MineColonies' hire window: lists the building's hiring modules that its schematic
// allows.
package com.minecolonies.core.client.gui;

import com.minecolonies.api.colony.IColonyView;
import com.minecolonies.api.colony.buildings.modules.IAssignmentModuleView;
import com.minecolonies.core.colony.buildings.views.AbstractBuildingView;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;

/**
 * Only the filtered module list is built in this stub, unlike MineColonies, whose hire window is
 * an on-screen GUI.
 */
public class WindowHireWorker {
    protected final AbstractBuildingView building;
    protected final List<IAssignmentModuleView> moduleViews = new ArrayList<>();

    public WindowHireWorker(IColonyView colony, BlockPos pos) {
        building = colony.getBuilding(pos);
        for (IAssignmentModuleView view : building.getModuleViews(IAssignmentModuleView.class)) {
            if (building.allowsJob(view.getJobEntry())) {
                moduleViews.add(view);
            }
        }
    }

    public List<IAssignmentModuleView> getModuleViews() {
        return moduleViews;
    }
}
