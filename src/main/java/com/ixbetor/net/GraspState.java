/*
 * Keeps the last grasp received for each caster id. refresh replaces the entry with a fresh
 * three-tick lifetime. tick, called once per client tick, counts each entry down and drops it when
 * the count reaches zero.
 */
package com.ixbetor.net;

import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.phys.Vec3;

/**
 * Côté client : les coques actuellement tenues.
 * <p>
 * Même logique que la barrière : un paquet rafraîchit, l'absence efface.
 */
public final class GraspState {

    private GraspState() {}

    private static final int TICKS_TO_LIVE = 3;

    public static final class Grasp {
        public final UUID subLevelId;
        public final Vec3 localCentre;
        public final Vec3 halfExtent;
        private int ticksLeft;

        Grasp(UUID subLevelId, Vec3 localCentre, Vec3 halfExtent) {
            this.subLevelId = subLevelId;
            this.localCentre = localCentre;
            this.halfExtent = halfExtent;
            this.ticksLeft = TICKS_TO_LIVE;
        }
    }

    private static final Map<Integer, Grasp> ACTIVE = new ConcurrentHashMap<>();

    public static void refresh(int casterId, UUID subLevelId, Vec3 localCentre, Vec3 halfExtent) {
        // A repeated caster id replaces the old grasp and restarts its count.
        ACTIVE.put(casterId, new Grasp(subLevelId, localCentre, halfExtent));
    }

    public static Collection<Grasp> active() {
        return ACTIVE.values();
    }

    public static void tick() {
        // The decrement happens before the test. Without a new packet, an entry goes 3 to 2 to 1
        // to 0 and is removed on the third tick.
        ACTIVE.values().removeIf(g -> --g.ticksLeft <= 0);
    }

    public static void clear() {
        ACTIVE.clear();
    }
}
