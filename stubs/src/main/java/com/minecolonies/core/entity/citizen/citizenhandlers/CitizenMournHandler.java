// Stand-in for MineColonies' mourn handler: the names of deceased citizens and whether the citizen
// mourns, read back from saved data.
package com.minecolonies.core.entity.citizen.citizenhandlers;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;

public class CitizenMournHandler {
    private Set<String> deceasedCitizens = new HashSet<>();
    private boolean isMourning;

    public void read(CompoundTag compound) {
        deceasedCitizens.addAll(compound.getCompound("deceased").getAllKeys());
        isMourning = compound.getBoolean("mourning");
    }

    public void addDeceasedCitizen(String name) {
        deceasedCitizens.add(name);
    }

    public boolean shouldMourn() {
        return !deceasedCitizens.isEmpty();
    }

    public boolean isMourning() {
        return isMourning;
    }

    public void setMourning(boolean mourning) {
        isMourning = mourning;
    }
}
