/*
 * Turns each Stomp wave into physics impulses on nearby sub-levels, on the server only. On every
 * post-tick of a StompAoe, it reads the wave's private step counter by reflection. It then places
 * the wave front that many blocks ahead along the wave's yaw and pushes each body found within a
 * step-scaled half-width of that point. Lift scales linearly with mass and forward push with the
 * square root of mass, and both grow with step.
 */
package com.ixbetor.compat;

import com.ixbetor.core.ArcaneMath;
import com.ixbetor.core.PhysicsMagic;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import io.redspace.ironsspellbooks.entity.spells.StompAoe;

import java.lang.reflect.Field;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Greffon iron's spells physics : la vague de Stomp soulève et pousse les sub-levels proches de
 * son front, l'effet croissant au fil des pas.
 */
public class StompPhysicsHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger("ixbetor");

    private static final double BASE_LIFT = 0.07;
    private static final double LIFT_PER_STEP = 0.006;
    private static final double BASE_FORWARD = 0.04;
    private static final double FORWARD_PER_STEP = 0.02;

    /** Champ {@code step} de StompAoe, résolu par réflexion une seule fois. */
    private static Field stepField;
    private static boolean stepFieldResolved;

    @SubscribeEvent
    public void onEntityTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof StompAoe stomp)) return;
        if (!(stomp.level() instanceof ServerLevel level)) return;

        int step = readStep(stomp);
        if (step <= 0) return; // émission du sort, ou greffon neutralisé

        float yaw = stomp.getYRot() * (float) (Math.PI / 180.0);
        // Yaw is converted from degrees to radians before building the horizontal direction: yaw 0
        // gives +Z and yaw 90 gives -X.
        Vec3 forward = new Vec3(Mth.sin(-yaw), 0, Mth.cos(-yaw));
        // The search radius widens with the wave but never drops below 2 blocks: step 2 gives 2,
        // step 10 gives 5.
        double halfWidth = Math.max(step / 2.0, 2.0);
        Vec3 tip = stomp.position().add(forward.scale(step)); // l'avant de la vague au pas courant

        // Worked example at step 5: lift is 0.10 and push is 0.14, so a mass-16 body receives 1.6
        // upward and 0.56 forward (0.14 × sqrt 16).
        double lift = BASE_LIFT + LIFT_PER_STEP * step;
        double forwardPush = BASE_FORWARD + FORWARD_PER_STEP * step;

        for (ServerSubLevel body : PhysicsMagic.bodiesNear(level, tip, halfWidth)) {
            Vec3 bodyCentre = PhysicsMagic.worldCenterOf(body);
            double mass = PhysicsMagic.massOf(body);
            double comp = ArcaneMath.massCompensation(mass);
            // Soulèvement vertical proportionnel à la masse + poussée horizontale masse-compensée.
            Vec3 impulse = new Vec3(
                    forward.x * forwardPush * comp,
                    lift * mass,
                    forward.z * forwardPush * comp);
            PhysicsMagic.impulseOnBody(level, body, bodyCentre, impulse);
        }
    }

    private static int readStep(StompAoe stomp) {
        if (!stepFieldResolved) {
            // The flag is set before the lookup so that a failing lookup is attempted and warned
            // about only once, not on every tick.
            stepFieldResolved = true;
            try {
                Field field = StompAoe.class.getDeclaredField("step");
                field.setAccessible(true);
                stepField = field;
            } catch (NoSuchFieldException | RuntimeException e) {
                LOGGER.warn("Ixbetor : greffon 'Stomp' neutralisé — champ 'step' illisible sur StompAoe ({}). Le reste du mod fonctionne normalement.",
                        e.toString());
            }
        }
        // A null field means the lookup failed, and -1 makes the tick handler skip the wave.
        if (stepField == null) return -1;
        try {
            return stepField.getInt(stomp);
        } catch (IllegalAccessException | RuntimeException e) {
            return -1;
        }
    }
}
