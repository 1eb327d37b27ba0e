// Stand-in for MineColonies' own guard types.
package com.minecolonies.api.colony.guardtype.registry;

import com.minecolonies.api.colony.guardtype.GuardType;
import com.minecolonies.api.colony.jobs.ModJobs;
import com.minecolonies.api.colony.jobs.registry.JobEntry;
import com.minecolonies.api.entity.citizen.Skill;
import com.minecolonies.apiimp.CommonMinecoloniesAPIImpl;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public final class ModGuardTypes {
    public static final GuardType knight = register("knight", ModJobs.knight, Skill.Adaptability, Skill.Stamina, "knight");
    public static final GuardType ranger = register("ranger", ModJobs.ranger, Skill.Agility, Skill.Adaptability, "archer");

    private ModGuardTypes() {
    }

    private static GuardType register(String path, JobEntry job, Skill primary, Skill secondary, String sound) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("minecolonies", path);
        // Translation keys and class stay unset, so those getters give null here; MineColonies'
        // own knight and ranger set them.
        return Registry.register(CommonMinecoloniesAPIImpl.guardTypeRegistry, id, new GuardType.Builder().setJobEntry(() -> job)
                .setPrimarySkill(primary).setSecondarySkill(secondary).setWorkerSoundName(sound).setRegistryName(id).createGuardType());
    }
}
