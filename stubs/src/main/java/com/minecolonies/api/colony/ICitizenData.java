// Stand-in for MineColonies' citizen data: the citizen's colony, entity, job and requests.
package com.minecolonies.api.colony;

import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.core.colony.jobs.AbstractJob;

import java.util.List;

import net.minecraft.world.item.Item;

public interface ICitizenData {
    IColony getColony();

    AbstractEntityCitizen getEntity();

    AbstractJob getJob();

    void setJob(AbstractJob job);

    void createRequest(Item item);

    List<Item> getRequests();
}
