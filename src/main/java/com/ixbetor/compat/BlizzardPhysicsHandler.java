package com.ixbetor.compat;

import com.ixbetor.core.ArcaneMath;
import com.ixbetor.core.PhysicsMagic;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import io.redspace.ironsspellbooks.entity.spells.BlizzardAoe;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Physics handler for Iron's Spells' BlizzardAoe entity.
 * Creates a whirlpool effect on subLevels inside the blizzard.
 *
 * - Lift: proportional to mass.
 * - Swirl: tangential direction around the blizzard centre, with a radial spring toward an orbit.
 * - Spin: ships spin on their own.
 * - Damping: prevents runaway velocity.
 */
public class BlizzardPhysicsHandler {

    // LEVITATION is per unit of mass.
    // SWIRL and RADIAL_SPRING trade stability against swirl.
    // MAX_RADIAL_ERROR caps the radial spring while leaving it active over the whole column.
    private static final double LEVITATION = 0.085;
    private static final double SWIRL = 0.06;
    // The tangential wind follows an orbit at radius ≈ effectRadius * 0.6,
    // rather than the centre.
    private static final double ORBIT_RADIUS_FACTOR = 0.6;
    private static final double RADIAL_SPRING = 0.05;
    private static final double MAX_RADIAL_ERROR = 6.0;
    private static final double SELF_SPIN = 0.015;
    private static final double LINEAR_DRAG = 0.04;
    private static final double ANGULAR_DRAG = 0.08;

    private static final Vec3 UP = new Vec3(0, 1, 0);

    @SubscribeEvent
    public void onEntityTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof BlizzardAoe blizzardAoe)) return;
        if (!(blizzardAoe.level() instanceof ServerLevel level)) return;

        // Horizontal radius = half the larger horizontal size of the bounding box.
        AABB box = blizzardAoe.getBoundingBox();
        // Example: a box 10 wide on X and 4 on Z gives radius 5 and an orbit radius of 3.
        double radius = Math.max(box.getXsize(), box.getZsize()) * 0.5;
        if (radius <= 0) return;

        Vec3 centre = box.getCenter();
        double orbitRadius = radius * ORBIT_RADIUS_FACTOR;

        // Bodies get a swirl impulse, a spin, and damping on every tick the blizzard exists.
        for (ServerSubLevel subLevel : PhysicsMagic.bodiesNear(level, centre, radius)) {
            Vec3 shipPos = PhysicsMagic.worldCenterOf(subLevel);
            double mass = PhysicsMagic.massOf(subLevel);
            double comp = ArcaneMath.massCompensation(mass);

            double dx = shipPos.x - centre.x;
            double dz = shipPos.z - centre.z;
            double distance = Math.hypot(dx, dz);

            // Lift scales with mass so gravity does not push any ship down.
            Vec3 impulse = new Vec3(0, LEVITATION * mass, 0);
            // A body on the central axis gets only lift, because it has no outward direction.
            if (distance > 0.001) {
                // Radial spring pulls toward the orbit radius.
                Vec3 outward = new Vec3(dx / distance, 0, dz / distance);
                // Example: orbit 3 with a body at 15 gives an error of 12, clamped to 6, for an
                // inward push of 0.05 * 6 * comp = 0.3 * comp. Bodies inside the orbit are pushed
                // outward.
                double error = Math.max(-MAX_RADIAL_ERROR, Math.min(MAX_RADIAL_ERROR, distance - orbitRadius));
                impulse = impulse.add(outward.scale(-RADIAL_SPRING * error * comp));

                // Tangential wind: UP × outward gives the rotation direction.
                Vec3 tangential = UP.cross(outward);
                // outward is a horizontal unit vector, so the tangent is a unit vector too and the
                // swirl is exactly SWIRL * comp.
                impulse = impulse.add(tangential.scale(SWIRL * comp));
            }

            PhysicsMagic.impulseOnBody(level, subLevel, shipPos, impulse);

            // Unlike the black hole, spin here is scaled by the mass compensation.
            PhysicsMagic.spinBody(level, subLevel, UP, SELF_SPIN * comp);

            PhysicsMagic.dampBody(level, subLevel, LINEAR_DRAG, ANGULAR_DRAG);
        }
    }
}
