package com.ixbetor.net;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.phys.Vec3;

/**
 * Côté client : les liens à dessiner.
 * <p>
 * Ce qui n'est pas re-reçu s'efface tout seul après 3 ticks — annulation par silence,
 * sans paquet de fin.
 */
public final class GlueState {

    private GlueState() {}

    private static final int TICKS_TO_LIVE = 3;

    public static final class Bond {
        public final Vec3 from;
        public final Vec3 to;
        public final boolean linked;
        private int ticksLeft;

        Bond(Vec3 from, Vec3 to, boolean linked) {
            this.from = from;
            this.to = to;
            this.linked = linked;
            this.ticksLeft = TICKS_TO_LIVE;
        }
    }

    /**
     * Keyed by bond id, so a resent bond replaces its earlier line rather than adding a second
     * one.
     */
    private static final Map<Integer, Bond> ACTIVE = new ConcurrentHashMap<>();

    public static void refresh(int bondId, Vec3 from, Vec3 to, boolean linked) {
        ACTIVE.put(bondId, new Bond(from, to, linked));
    }

    public static Collection<Bond> active() {
        return ACTIVE.values();
    }

    public static void tick() {
        // Same countdown as the barrier: a bond that is not resent is gone on the third tick.
        ACTIVE.values().removeIf(b -> --b.ticksLeft <= 0);
    }

    public static void clear() {
        ACTIVE.clear();
    }
}
