// Stand-in for MineColonies' own guard jobs.
package com.minecolonies.api.colony.jobs;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.jobs.registry.JobEntry;
import com.minecolonies.apiimp.CommonMinecoloniesAPIImpl;
import com.minecolonies.core.colony.jobs.AbstractJob;
import com.minecolonies.core.colony.jobs.guard.JobKnight;
import com.minecolonies.core.colony.jobs.guard.JobRanger;
import com.minecolonies.core.colony.jobs.views.DefaultJobView;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public final class ModJobs {
    public static final JobEntry knight = register("knight", JobKnight::new);
    public static final JobEntry ranger = register("ranger", JobRanger::new);

    private ModJobs() {
    }

    private static JobEntry register(String path, Function<ICitizenData, ? extends AbstractJob> producer) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("minecolonies", path);
        return Registry.register(CommonMinecoloniesAPIImpl.jobRegistry, id, new JobEntry.Builder()
                .setJobProducer(producer).setJobViewProducer(() -> DefaultJobView::new).setRegistryName(id).createJobEntry());
    }
}
