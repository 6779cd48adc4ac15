// Stand-in (stubs/) for FML's ModList: answers from the set of mods this host loads.
package net.neoforged.fml;

import java.util.Set;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = Set.of("minecraft", "neoforge", "irons_spellbooks", "sable", "aeronautics", "ixbetor");

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }
}
