// Stand-in for MineColonies' JobEntry: the registered job kind that produces a citizen's job.
package com.minecolonies.api.colony.jobs.registry;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.IColonyView;
import com.minecolonies.core.colony.jobs.AbstractJob;
import com.minecolonies.core.colony.jobs.views.DefaultJobView;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class JobEntry {
    private Function<ICitizenData, ? extends AbstractJob> jobProducer;
    /**
     * The view producer is stored but nothing hands it out in this stub, unlike MineColonies'
     * JobEntry, which gives it out to build the client job view.
     */
    private Supplier<Function<IColonyView, DefaultJobView>> jobViewProducer;
    private ResourceLocation registryName;

    public AbstractJob produceJob(ICitizenData citizen) {
        return jobProducer.apply(citizen);
    }

    public ResourceLocation getKey() {
        return registryName;
    }

    public static class Builder {
        private final JobEntry entry = new JobEntry();

        public Builder setJobProducer(Function<ICitizenData, ? extends AbstractJob> producer) {
            entry.jobProducer = producer;
            return this;
        }

        public Builder setJobViewProducer(Supplier<Function<IColonyView, DefaultJobView>> producer) {
            entry.jobViewProducer = producer;
            return this;
        }

        public Builder setRegistryName(ResourceLocation registryName) {
            entry.registryName = registryName;
            return this;
        }

        public JobEntry createJobEntry() {
            return entry;
        }
    }
}
