package com.ixbetor.net;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.phys.Vec3;

/**
 * Côté client : quelles barrières sont actives, et où.
 * <p>
 * Une barrière disparaît d'elle-même si on cesse d'en recevoir : l'expiration sert
 * d'annulation, sans paquet de fin.
 */
public final class BarrierState {

    private BarrierState() {}

    /** Ticks sans nouveau paquet avant de dissiper la barrière. */
    private static final int TICKS_TO_LIVE = 3;

    public static final class Barrier {
        /** Centre monde, tel que reçu dans le dernier paquet. */
        public final Vec3 centre;
        public final double radius;
        private int ticksLeft;

        Barrier(Vec3 centre, double radius) {
            this.centre = centre;
            this.radius = radius;
            this.ticksLeft = TICKS_TO_LIVE;
        }
    }

    /**
     * Keyed by caster id, so each caster has at most one barrier and a newer packet replaces the
     * old one.
     */
    private static final Map<Integer, Barrier> ACTIVE = new ConcurrentHashMap<>();

    public static void refresh(int casterId, Vec3 centre, double radius) {
        // A new Barrier restarts the countdown at TICKS_TO_LIVE.
        ACTIVE.put(casterId, new Barrier(centre, radius));
    }

    public static Collection<Barrier> active() {
        // A live view of the map, not a copy; it may change during iteration.
        return ACTIVE.values();
    }

    /** À appeler chaque tick client : dissipe les barrières expirées. */
    public static void tick() {
        // Pre-decrement: from 3, an unrefreshed barrier survives two ticks and is removed on the
        // third.
        ACTIVE.values().removeIf(b -> --b.ticksLeft <= 0);
    }

    /** On efface tout. */
    public static void clear() {
        ACTIVE.clear();
    }
}
