// Stand-in for MineColonies' citizen entity base.
package com.minecolonies.api.entity.citizen;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.inventory.InventoryCitizen;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public abstract class AbstractEntityCitizen extends Mob {
    protected AbstractEntityCitizen(EntityType<?> type, Level level) {
        super(type, level);
    }

    public abstract ICitizenData getCitizenData();

    public abstract InventoryCitizen getInventoryCitizen();
}
