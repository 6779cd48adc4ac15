package com.ixbetor.core;

import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sanity check for ray impacts returned by {@code level.clip}: an impact far beyond the length
 * of the cast segment is treated as a wrong-frame (plot-space) coordinate and rejected.
 */
public final class FrameGuard {

    /** Slack over the segment length: true impacts are <= length, so this drops nothing real. */
    private static final double SLACK = 1.0;

    private static final Logger LOGGER = LoggerFactory.getLogger("ixbetor");
    /**
     * compareAndSet on this flag lets only the first rejecting caller log, even across threads.
     */
    private static final AtomicBoolean REPORTED = new AtomicBoolean();

    private FrameGuard() {
    }

    /**
     * {@code true} when {@code hit} lies within the segment length (plus slack) of {@code from};
     * otherwise the impact is to be ignored. The first rejection is logged once per session.
     */
    public static boolean sameFrame(Vec3 hit, Vec3 from, double segmentLength) {
        double distance = hit.distanceTo(from);
        // A segment of 10 accepts hits up to 11 blocks from the start.
        if (distance <= segmentLength + SLACK) {
            return true;
        }
        if (REPORTED.compareAndSet(false, true)) {
            LOGGER.warn("Ixbetor : level.clip a rendu un impact a {} blocs pour un segment de {} — "
                    + "coordonnee de plot, impact ignore. Defaut connu de la reecriture de clip par Sable "
                    + "quand une extremite du rayon est dans un sub-level. Signale une seule fois par "
                    + "session.", Math.round(distance), Math.round(segmentLength));
        }
        // Later rejections also return false, but without any log output.
        return false;
    }
}
