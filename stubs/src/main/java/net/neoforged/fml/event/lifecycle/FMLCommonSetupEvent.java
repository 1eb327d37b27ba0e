// Stand-in for FML's common setup event: work enqueued here runs after the event, on the main thread.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.neoforged.bus.api.Event;

public class FMLCommonSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable task) {
        work.add(task);
        return new CompletableFuture<>();
    }

    public void runEnqueuedWork() {
        work.forEach(Runnable::run);
    }
}
