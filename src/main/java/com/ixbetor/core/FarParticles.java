package com.ixbetor.core;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Particles that reach distant viewers: each batch is sent per player with the
 * {@code longRange} flag set.
 */
public final class FarParticles {

    private FarParticles() {
    }

    /**
     * Sends the particle batch to every player within {@code viewDistanceBlocks} of the origin.
     */
    public static void emit(
            ServerLevel level,
            ParticleOptions particle,
            double viewDistanceBlocks,
            double x,
            double y,
            double z,
            double dx,
            double dy,
            double dz,
            double speed,
            int count) {
        // Distances are compared squared, so no square root is taken per player. A view distance
        // of 64 blocks gives 4096.
        double reachSqr = viewDistanceBlocks * viewDistanceBlocks;
        for (ServerPlayer player : level.players()) {
            if (player.distanceToSqr(x, y, z) <= reachSqr) {
                // The true argument is the long-range flag. It lets clients show the batch beyond
                // the normal particle range.
                level.sendParticles(player, particle, true, x, y, z, count, dx, dy, dz, speed);
            }
        }
    }
}
