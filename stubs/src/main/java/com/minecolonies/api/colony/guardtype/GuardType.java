// Stand-in for MineColonies' GuardType: a guard job with its keys, skills and sounds.
package com.minecolonies.api.colony.guardtype;

import com.minecolonies.api.colony.jobs.registry.JobEntry;
import com.minecolonies.api.entity.citizen.Skill;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class GuardType {
    private Supplier<JobEntry> jobEntry;
    private String jobTranslationKey;
    private String buttonTranslationKey;
    private Skill primarySkill;
    private Skill secondarySkill;
    private String workerSoundName;
    private ResourceLocation registryName;
    private Class<?> clazz;

    public JobEntry getJobEntry() {
        return jobEntry.get();
    }

    public String getJobTranslationKey() {
        return jobTranslationKey;
    }

    public String getButtonTranslationKey() {
        return buttonTranslationKey;
    }

    public Skill getPrimarySkill() {
        return primarySkill;
    }

    public Skill getSecondarySkill() {
        return secondarySkill;
    }

    public String getWorkerSoundName() {
        return workerSoundName;
    }

    public ResourceLocation getRegistryName() {
        return registryName;
    }

    public static class Builder {
        private final GuardType type = new GuardType();

        public Builder setJobEntry(Supplier<JobEntry> jobEntry) {
            type.jobEntry = jobEntry;
            return this;
        }

        public Builder setJobTranslationKey(String key) {
            type.jobTranslationKey = key;
            return this;
        }

        public Builder setButtonTranslationKey(String key) {
            type.buttonTranslationKey = key;
            return this;
        }

        public Builder setPrimarySkill(Skill skill) {
            type.primarySkill = skill;
            return this;
        }

        public Builder setSecondarySkill(Skill skill) {
            type.secondarySkill = skill;
            return this;
        }

        public Builder setWorkerSoundName(String name) {
            type.workerSoundName = name;
            return this;
        }

        public Builder setRegistryName(ResourceLocation registryName) {
            type.registryName = registryName;
            return this;
        }

        public Builder setClazz(Class<?> clazz) {
            type.clazz = clazz;
            return this;
        }

        /**
         * Returns the builder's one instance, so later setter calls change this type;
         * MineColonies' builder makes a new GuardType on each call.
         */
        public GuardType createGuardType() {
            return type;
        }
    }
}
