// Stand-in (stubs/) for Sable's sub-level: a body known by its UUID, on either side.
package dev.ryanhcode.sable.sublevel;

import java.util.UUID;

public abstract class SubLevel {
    private final UUID id;

    protected SubLevel(UUID id) {
        this.id = id;
    }

    public UUID getUniqueId() {
        return id;
    }
}
