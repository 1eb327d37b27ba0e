// Stand-in for FML's ModList: which mods the host loaded.
package net.neoforged.fml;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    /**
     * The set is fixed here, while NeoForge fills it from the mods it actually found.
     */
    private final Set<String> loaded = new HashSet<>(List.of("minecraft", "neoforge", "minecolonies", "tacz"));

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }

    public void setLoaded(String modId, boolean isLoaded) {
        if (isLoaded) {
            loaded.add(modId);
        } else {
            loaded.remove(modId);
        }
    }
}
