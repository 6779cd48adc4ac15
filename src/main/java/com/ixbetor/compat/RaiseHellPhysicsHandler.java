package com.ixbetor.compat;

import com.ixbetor.core.PhysicsMagic;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import io.redspace.ironsspellbooks.entity.spells.FireEruptionAoe;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Physics handler for Iron's Spells' FireEruptionAoe entity (fire column lifts).
 *
 * Force direction: upward (vertical only).
 * - Horizontal motion is not touched.
 * - With Create Aeronautics present, nearby balloons are inflated.
 */
public class RaiseHellPhysicsHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger("ixbetor");

    // Upward impulse per unit of mass applied to bodies inside the column area.
    private static final double LIFT = 0.09;

    // null = availability not yet resolved; resolved once, on first use.
    private static Boolean balloonsAvailable;

    @SubscribeEvent
    public void onEntityTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof FireEruptionAoe eruption)) return;
        if (!(eruption.level() instanceof ServerLevel level)) return;

        // Horizontal radius = half the larger horizontal size of the bounding box.
        AABB box = eruption.getBoundingBox();
        double radius = Math.max(box.getXsize(), box.getZsize()) * 0.5;
        if (radius <= 0) return;

        // Both the lift and the balloon inflation use this centre and radius.
        Vec3 centre = box.getCenter();

        // Lift every body within the column area.
        for (ServerSubLevel subLevel : PhysicsMagic.bodiesNear(level, centre, radius)) {
            Vec3 shipPos = PhysicsMagic.worldCenterOf(subLevel);
            // Pure vertical impulse, proportional to mass: heavy and light ships rise
            // alike. No heavy-object compensation here: we want a strong upward force.
            double mass = PhysicsMagic.massOf(subLevel);
            // Example: a body of mass 100 gets an upward impulse of 0.09 * 100 = 9 per tick.
            PhysicsMagic.impulseOnBody(level, subLevel, shipPos, new Vec3(0, LIFT * mass, 0));
        }

        // Balloons: the fire also inflates nearby Create Aeronautics balloons.
        if (hasBalloons()) {
            // The balloon test is a 3D distance from each balloon's centre, not the horizontal
            // radius used for lift.
            AeronauticsBalloons.inflateNear(level, centre, radius);
        }
    }

    /**
     * Decides once whether Create Aeronautics balloons are available, and logs
     * once when they are not.
     */
    private static boolean hasBalloons() {
        if (balloonsAvailable == null) {
            // Only the class's presence is checked. If reflective access fails later,
            // AeronauticsBalloons logs its own warning instead.
            balloonsAvailable = CompatGuard.classExists(AeronauticsBalloons.BALLOON_MAP_CLASS);
            if (!balloonsAvailable) {
                // Logged only once, since the cached false skips this block afterwards.
                LOGGER.info("Ixbetor : Raise Hell — pas de Create Aeronautics, le gonflage "
                        + "des montgolfières est inactif. La poussée verticale fonctionne normalement.");
            }
        }
        return balloonsAvailable;
    }
}
