package com.ixbetor.compat;

import com.ixbetor.core.ArcaneMath;
import com.ixbetor.core.PhysicsMagic;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import io.redspace.ironsspellbooks.entity.spells.EarthquakeAoe;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Physics handler for Iron's Spells' EarthquakeAoe entity.
 * Shakes subLevels within earthquake radius.
 *
 * - Vertical shake: sine wave applied to Y axis.
 * - Horizontal sway: cosine wave for slight X/Z wobble.
 * - Attenuated with horizontal distance from the epicenter; no braking.
 */
public class EarthquakePhysicsHandler {

    // Shake parameters; the phase is driven by the entity's tickCount.
    private static final double SHAKE_AMPLITUDE = 0.08;
    private static final double SHAKE_FREQUENCY = 1.3;

    @SubscribeEvent
    public void onEntityTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof EarthquakeAoe earthquake)) return;
        if (!(earthquake.level() instanceof ServerLevel level)) return;

        // The epicenter is the entity position, not the box centre used by the other handlers.
        Vec3 centre = earthquake.position();
        // Horizontal radius = half the larger horizontal size of the bounding box.
        AABB box = earthquake.getBoundingBox();
        double radius = Math.max(box.getXsize(), box.getZsize()) * 0.5;
        if (radius <= 0) return;

        // Vertical shake phase, from the tick count since spawn.
        double verticalKick = SHAKE_AMPLITUDE * Math.sin(earthquake.tickCount * SHAKE_FREQUENCY);

        for (ServerSubLevel subLevel : PhysicsMagic.bodiesNear(level, centre, radius)) {
            Vec3 shipPos = PhysicsMagic.worldCenterOf(subLevel);

            // Attenuation by horizontal distance from the epicenter.
            double horizDist = Math.hypot(shipPos.x - centre.x, shipPos.z - centre.z);
            // The attenuation depends on horizontal distance only, so a body's height does not
            // weaken the shake.
            double attenuation = ArcaneMath.falloff(horizDist, radius);
            if (attenuation <= 0) continue; // outside the shaken area

            double comp = ArcaneMath.massCompensation(PhysicsMagic.massOf(subLevel));

            // Horizontal sway: cosine wave for slight wobble
            double swayAmount = SHAKE_AMPLITUDE * 0.3 * Math.cos(earthquake.tickCount * SHAKE_FREQUENCY * 0.7);

            // Z sway is half of X. The whole vector is scaled by attenuation and mass
            // compensation, not by raw mass.
            Vec3 shakeForce = new Vec3(
                swayAmount,
                verticalKick,
                swayAmount * 0.5
            ).scale(attenuation * comp);

            // Apply the shake — mass-compensated so heavy ships tremble too.
            PhysicsMagic.impulseOnBody(level, subLevel, shipPos, shakeForce);
        }
    }
}
