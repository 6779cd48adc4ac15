package com.ixbetor.compat;

import com.ixbetor.core.ArcaneMath;
import com.ixbetor.core.PhysicsMagic;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import io.redspace.ironsspellbooks.entity.spells.black_hole.BlackHole;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Physics handler for Iron's Spells' BlackHole entity (gravitational pull on subLevels).
 *
 * Force direction: TOWARD the hole.
 * - Far field: inward pull + tangential swirl + levitation.
 * - Close: capture pull with strong drag.
 */
public class BlackHolePhysicsHandler {

    private static final float SIZE_MULTIPLIER = 1.6f; // wider vacuum than iron's spells defaults

    // Vortex parameters — tuned so the vortex persists instead of collapsing.
    private static final double INWARD_PULL      = 0.30;  // attraction toward the hole
    private static final double SWIRL_PER_TICK   = 0.14;  // tangential orbit
    private static final double LEVITATION       = 0.05;  // slight lift with the pull
    private static final double SPIRAL_DRAG      = 0.06;  // light drag so the whirlpool doesn't die
    private static final double SPIRAL_ANGULAR_DRAG = 0.05;
    private static final double SELF_SPIN        = 0.02;  // ships spin on themselves around the hole
    private static final double CAPTURE_RADIUS = 2.0;     // drag zone
    private static final double CAPTURE_PULL   = 0.4;
    private static final double CAPTURE_DRAG   = 0.6;

    private static final Vec3 UP = new Vec3(0, 1, 0);

    @SubscribeEvent
    public void onBlackHoleSpawn(EntityJoinLevelEvent event) {
        if (!(event.getEntity() instanceof BlackHole blackHole)) return;
        if (event.getLevel().isClientSide()) return;
        // Server side only. Widening the radius here also widens the area scanned in onEntityTick.
        blackHole.setRadius(blackHole.getRadius() * SIZE_MULTIPLIER);
    }

    @SubscribeEvent
    public void onEntityTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof BlackHole blackHole)) return;
        if (!(blackHole.level() instanceof ServerLevel level)) return;

        Vec3 centre = blackHole.getBoundingBox().getCenter();
        double radius = blackHole.getRadius();
        // A radius of zero or less leaves nearby bodies untouched.
        if (radius <= 0) return;

        for (ServerSubLevel subLevel : PhysicsMagic.bodiesNear(level, centre, radius)) {
            Vec3 shipPos = PhysicsMagic.worldCenterOf(subLevel);
            Vec3 toCentre = centre.subtract(shipPos);
            double distance = toCentre.length();
            // A body sitting on the hole's centre has no direction to normalize, so it is skipped
            // for this tick.
            if (distance < 0.001) continue;

            // Pull and swirl are mass-compensated so heavy bodies still move.
            double mass = PhysicsMagic.massOf(subLevel);
            double comp = ArcaneMath.massCompensation(mass);

            // This is a full 3D unit vector toward the hole, vertical component included.
            Vec3 inward = toCentre.scale(1.0 / distance);
            // Lift scales with mass: gravity must not hold the ship down.
            Vec3 levitation = new Vec3(0, LEVITATION * mass, 0);

            // Within 2 blocks the swirl is dropped and damping rises from 0.06 to 0.6, which holds
            // captured bodies near the hole.
            if (distance <= CAPTURE_RADIUS) {
                // Capture zone: strong pull + spin + heavy damping, so ships settle
                // around the hole instead of all collapsing to the exact spot.
                PhysicsMagic.impulseOnBody(level, subLevel, shipPos,
                        inward.scale(CAPTURE_PULL * comp).add(levitation));
                // Self-spin is not mass-compensated here, so heavy bodies turn less.
                PhysicsMagic.spinBody(level, subLevel, UP, SELF_SPIN);
                PhysicsMagic.dampBody(level, subLevel, CAPTURE_DRAG, SPIRAL_ANGULAR_DRAG);
            } else {
                // Far field: attraction + tangential swirl, so everything converges
                // over time into the vortex.
                Vec3 pull = inward.scale(INWARD_PULL * comp).add(levitation);
                // The cross product is zero when the hole is straight above or below, hence the
                // length check. For a direction 45° off horizontal its length is about 0.707.
                Vec3 tangent = UP.cross(inward);
                double tangentLen = tangent.length();
                if (tangentLen > 0.001) {
                    // Dividing by tangentLen gives the swirl a magnitude of SWIRL_PER_TICK * comp
                    // whatever the vertical angle.
                    pull = pull.add(tangent.scale(SWIRL_PER_TICK * comp / tangentLen));
                }
                PhysicsMagic.impulseOnBody(level, subLevel, shipPos, pull);
                PhysicsMagic.spinBody(level, subLevel, UP, SELF_SPIN);
                PhysicsMagic.dampBody(level, subLevel, SPIRAL_DRAG, SPIRAL_ANGULAR_DRAG);
            }
        }
    }
}
