// Stand-in for MineColonies' citizen data.
package com.minecolonies.core.colony;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.core.colony.jobs.AbstractJob;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.Item;

public class CitizenData implements ICitizenData {
    private final IColony colony;
    private final List<Item> requests = new ArrayList<>();
    private AbstractEntityCitizen entity;
    private AbstractJob job;

    public CitizenData(IColony colony) {
        this.colony = colony;
    }

    @Override
    public IColony getColony() {
        return colony;
    }

    @Override
    public AbstractEntityCitizen getEntity() {
        return entity;
    }

    public void setEntity(AbstractEntityCitizen entity) {
        this.entity = entity;
    }

    @Override
    public AbstractJob getJob() {
        return job;
    }

    @Override
    public void setJob(AbstractJob job) {
        this.job = job;
    }

    /**
     * Requests are only appended to a plain list in this stub, unlike MineColonies, which files
     * them with the colony's request system.
     */
    @Override
    public void createRequest(Item item) {
        requests.add(item);
    }

    @Override
    public List<Item> getRequests() {
        return requests;
    }
}
