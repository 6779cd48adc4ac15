package com.ixbetor.compat;

import com.ixbetor.core.ArcaneMath;
import com.ixbetor.core.PhysicsMagic;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

/**
 * Contact knockback shared by spell handlers: a spell that makes contact pushes
 * the hull it reaches.
 */
public final class ShipKnockback {

    private ShipKnockback() {
    }

    /**
     * Pushes a body away from {@code fromPoint}: the force is applied at
     * {@code hitPoint}, directed from the source to the center of the ship, with
     * a mass-compensated amplitude (see ArcaneMath.massCompensation).
     *
     * <p>{@code spinFactor} > 0 adds a torque around the axis perpendicular to the
     * push direction and to the lever arm {@code hitPoint - shipCentre}. The lever
     * arm is capped to {@code spinOffsetCap} blocks so a hit far from the center of
     * a large ship does not turn into an excessive torque.
     *
     * @param basePush   base impulse (scaled by the mass compensation)
     * @param spinFactor torque factor per block of lever arm; 0 → pure pushback
     * @param spinOffsetCap maximum lever arm to take into account, in blocks
     */
    public static void pushAway(ServerLevel level, ServerSubLevel body, Vec3 hitPoint,
                                Vec3 fromPoint, double basePush, double spinFactor,
                                double spinOffsetCap) {
        Vec3 shipCentre = PhysicsMagic.worldCenterOf(body);
        Vec3 push = shipCentre.subtract(fromPoint);
        double distance = push.length();
        // Also keeps the division by distance below away from zero.
        if (distance < 0.001) return; // the source sits exactly on the center: no direction, no impact

        double comp = ArcaneMath.massCompensation(PhysicsMagic.massOf(body));
        // The push vector is normalized and rescaled, so the impulse is basePush * comp long.
        // Example: 0.5 with comp 2 gives 1.0.
        PhysicsMagic.impulseOnBody(level, body, hitPoint, push.scale(basePush * comp / distance));
        if (spinFactor <= 0) return;

        Vec3 axis = push.scale(1.0 / distance);
        Vec3 arm = hitPoint.subtract(shipCentre);
        // Only the part of the lever arm perpendicular to the push produces spin.
        Vec3 perpendicular = arm.subtract(axis.scale(arm.dot(axis)));
        // Example: a perpendicular arm of 10 with a cap of 4 counts as 4.
        double leverArm = Math.min(perpendicular.length(), spinOffsetCap);
        // Lever arms of 0.25 block or less give no spin, which also avoids normalizing a near-zero
        // vector.
        if (leverArm > 0.25) {
            // Both factors are perpendicular unit vectors, so the spin axis has unit length. Arm ×
            // push is the push's own torque, so the spin adds to the turn the push gives.
            Vec3 spinAxis = perpendicular.normalize().cross(axis);
            PhysicsMagic.spinBody(level, body, spinAxis, spinFactor * leverArm * comp);
        }
    }
}
