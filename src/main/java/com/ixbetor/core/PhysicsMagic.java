package com.ixbetor.core;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle;
import dev.ryanhcode.sable.api.physics.mass.MassData;
import dev.ryanhcode.sable.companion.math.BoundingBox3d;
import dev.ryanhcode.sable.companion.math.BoundingBox3dc;
import dev.ryanhcode.sable.companion.math.Pose3dc;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.ryanhcode.sable.sublevel.system.SubLevelPhysicsSystem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Toutes les opérations mécaniques des sorts passent par ici.
 *
 * <ul>
 *   <li>Un {@link ServerSubLevel} est un corps physique : une coque = un corps.</li>
 *   <li>On découvre les corps par {@code Sable.HELPER.getAllIntersecting(level, box)}.</li>
 *   <li>On applique les forces via {@code RigidBodyHandle.of(body)}, obtenu à chaque appel,
 *       jamais via un {@code RigidBodyHandle} stocké.</li>
 * </ul>
 */
public final class PhysicsMagic {

    /**
     * Static helpers only; the class is never instantiated.
     */
    private PhysicsMagic() {}

    /** Demi-côté d'une boîte sonde de point, en blocs. */
    private static final double PROBE_HALF_EXTENT = 0.05;

    /** Bornes de sûreté appliquées aux impulsions. */
    private static final double MAX_DELTA_V_SI = 2000.0;   // par unité de masse, par impulsion
    /**
     * Both caps are applied after the x20 conversion. A spin magnitude of 25000 becomes 500000 and
     * is clamped to 400000.
     */
    private static final double MAX_TORQUE_SI = 400000.0;   // par impulsion de rotation

    /**
     * Static, so the once-only warning below holds for the whole JVM, not per level or per caster.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger("ixbetor");
    /** On ne signale qu'une fois par session. */
    private static final AtomicBoolean HANDLE_REPORTED = new AtomicBoolean();

    /**
     * Le handle physique du corps, ou {@code null} s'il est absent ou invalide.
     * Ce cas est signalé une seule fois dans le journal.
     */
    private static RigidBodyHandle handleOf(ServerSubLevel body) {
        // Looked up on every call. A hull may be disassembled or unloaded between two ticks of a
        // channelled spell.
        RigidBodyHandle handle = RigidBodyHandle.of(body);
        if (handle != null && handle.isValid()) return handle;

        // compareAndSet lets exactly one thread log, even under concurrent calls. Every later
        // failure returns null silently.
        if (HANDLE_REPORTED.compareAndSet(false, true)) {
            LOGGER.warn("Ixbetor : corps physique sans handle exploitable ({}), effet ignore pour ce tick. "
                            + "Arrive quand une coque est desassemblee ou dechargee pendant un sort canalise. "
                            + "Signale une seule fois par session.",
                    handle == null ? "handle absent" : "corps retire");
        }
        // Callers treat null as "skip this effect for this call"; none of them retries.
        return null;
    }

    /**
     * Applique une impulsion au corps, au point monde donné.
     * <p>
     * L'impulsion est convertie dans le repère du corps (x20) et bornée selon la masse.
     * Frapper loin du centre de masse met aussi le corps en rotation.
     */
    public static void impulseOnBody(ServerLevel level, ServerSubLevel body, Vec3 worldPoint, Vec3 worldImpulse) {
        RigidBodyHandle handle = handleOf(body);
        if (handle == null) return;

        // Wake only after the handle check, so a body without a handle is never woken.
        wake(level, body);

        Pose3dc pose = body.logicalPose();
        // The point goes to applyImpulseAtPoint in the body's local frame, to match the body-frame
        // impulse.
        Vec3 plotPoint = pose.transformPositionInverse(worldPoint);
        // The cap grows with mass, and mass is at least 1, so the cap is at least 2000. Mass 50
        // gives a cap of 100000 after x20, so any world impulse above 5000 is clamped.
        Vec3 bodyImpulse = toBodyFrame(pose, worldImpulse, MAX_DELTA_V_SI * massOf(body));
        handle.applyImpulseAtPoint(plotPoint, bodyImpulse);
    }

    /**
     * Toutes les coques serveur qui intersectent le cube de demi-côté {@code reach}
     * autour du centre donné. La liste peut être vide.
     */
    public static List<ServerSubLevel> bodiesNear(ServerLevel level, Vec3 worldCenter, double reach) {
        // reach is a half-side: reach 3 gives a 6-block cube.
        BoundingBox3d box = new BoundingBox3d(
                worldCenter.x - reach, worldCenter.y - reach, worldCenter.z - reach,
                worldCenter.x + reach, worldCenter.y + reach, worldCenter.z + reach
        );
        List<ServerSubLevel> bodies = new ArrayList<>();
        for (SubLevel sub : Sable.HELPER.getAllIntersecting(level, box)) {
            if (sub instanceof ServerSubLevel server) {
                bodies.add(server);
            }
            // Les sous-levels non serveur sont ignorés : on ne manipule que la physique serveur.
        }
        return bodies;
    }

    /**
     * Trouve la coque qui intersecte le point monde donné.
     * Construit une boîte sonde autour du point et prend la première coque trouvée.
     */
    public static ServerSubLevel bodyAtWorldPoint(ServerLevel level, Vec3 worldPoint) {
        BoundingBox3d probe = new BoundingBox3d(
                worldPoint.x - PROBE_HALF_EXTENT, worldPoint.y - PROBE_HALF_EXTENT, worldPoint.z - PROBE_HALF_EXTENT,
                worldPoint.x + PROBE_HALF_EXTENT, worldPoint.y + PROBE_HALF_EXTENT, worldPoint.z + PROBE_HALF_EXTENT
        );
        // With overlapping hulls, the first in getAllIntersecting's order wins, not the nearest.
        for (SubLevel sub : Sable.HELPER.getAllIntersecting(level, probe)) {
            if (sub instanceof ServerSubLevel server) return server;
        }
        return null;
    }

    /** Une entrée dans la boîte englobante d'une coque. */
    public record RayHit(ServerSubLevel body, Vec3 point, double distance) {}

    /**
     * La coque la plus proche que ce rayon touche, ou {@code null}.
     * <p>
     * Le test porte sur la boîte englobante de la coque, pas sur ses blocs.
     */
    public static RayHit raycastBody(ServerLevel level, Vec3 origin, Vec3 direction, double maxDistance) {
        List<RayHit> hits = raycastBodies(level, origin, direction, maxDistance);
        return hits.isEmpty() ? null : hits.getFirst();
    }

    /**
     * TOUTES les coques que ce rayon touche, de la plus proche à la plus lointaine.
     */
    public static List<RayHit> raycastBodies(ServerLevel level, Vec3 origin, Vec3 direction, double maxDistance) {
        double dirLength = direction.length();
        // A near-zero direction returns an immutable empty list. Otherwise the list is a mutable
        // ArrayList.
        if (dirLength < 1.0e-9) return List.of();
        // Normalising makes t a distance in blocks, directly comparable to maxDistance.
        Vec3 dir = direction.scale(1.0 / dirLength);

        // On ramasse large autour du milieu du rayon, puis on trie exactement.
        Vec3 midpoint = origin.add(dir.scale(maxDistance * 0.5));

        List<RayHit> hits = new ArrayList<>();
        // Every point of the segment lies within maxDistance/2 of the midpoint, so this cube holds
        // it whole, plus a 1-block margin. For maxDistance 10, the cube is centred 5 blocks out
        // with half-side 6.
        for (ServerSubLevel body : bodiesNear(level, midpoint, maxDistance * 0.5 + 1.0)) {
            BoundingBox3dc box = body.boundingBox();
            double t = ArcaneMath.rayBoxEntryDistance(
                    origin.x, origin.y, origin.z, dir.x, dir.y, dir.z,
                    box.minX(), box.minY(), box.minZ(),
                    box.maxX(), box.maxY(), box.maxZ()
            );
            // A negative entry distance is discarded, as is any entry past maxDistance.
            if (t < 0.0 || t > maxDistance) continue;
            hits.add(new RayHit(body, origin.add(dir.scale(t)), t));
        }
        // List.sort is stable, so hulls at equal distance keep their query order.
        hits.sort(Comparator.comparingDouble(RayHit::distance));
        return hits;
    }

    /** La coque sous les pieds d'une entité (se tenir sur un pont), ou {@code null}. */
    public static ServerSubLevel bodyOf(Entity entity) {
        // On the client this returns null; only server levels are probed.
        if (entity.level() instanceof ServerLevel level) {
            // On sonde juste sous les pieds.
            Vec3 underfoot = entity.position().subtract(0, 0.1, 0);
            return bodyAtWorldPoint(level, underfoot);
        }
        return null;
    }

    /** Convertit un point monde en point local (repère de la coque). */
    public static Vec3 toLocalPoint(ServerSubLevel body, Vec3 worldPoint) {
        Pose3dc pose = body.logicalPose();
        return pose.transformPositionInverse(worldPoint);
    }

    /** Conversion inverse : un point local posé dans le monde. */
    public static Vec3 toWorldPoint(ServerSubLevel body, Vec3 localPoint) {
        Pose3dc pose = body.logicalPose();
        return pose.transformPosition(localPoint);
    }

    /** Centre de la boîte englobante (monde). */
    public static Vec3 worldCenterOf(ServerSubLevel body) {
        // The centre of the world-space box, which need not be the centre of mass.
        var c = body.boundingBox().center();
        return new Vec3(c.x, c.y, c.z);
    }

    /** Dimensions de la boîte englobante en monde (x, y, z). */
    public static Vec3 worldExtentOf(ServerSubLevel body) {
        BoundingBox3dc box = body.boundingBox();
        return new Vec3(box.maxX() - box.minX(), box.maxY() - box.minY(), box.maxZ() - box.minZ());
    }

    /** Point le plus bas de la coque en Y (monde). */
    public static double worldBottomOf(ServerSubLevel body) {
        return body.boundingBox().minY();
    }

    /** Masse du corps, 1.0 si elle est absente, non finie ou inférieure à 1.0. */
    public static double massOf(ServerSubLevel body) {
        MassData data = body.getMassTracker();
        if (data == null) return 1.0;  // repli si le tracker est absent
        double mass = data.getMass();
        // Clamping to at least 1 keeps the impulse cap and spin inertia from collapsing to zero or
        // NaN.
        return (Double.isFinite(mass) && mass >= 1.0) ? mass : 1.0;
    }

    /**
     * Inertie de rotation approchée autour de la verticale : m·R², avec R la demi-largeur
     * horizontale de la boîte englobante (au moins 0.5).
     */
    public static double spinInertiaOf(ServerSubLevel body) {
        Vec3 extent = worldExtentOf(body);
        // Uses the world box, so the value changes as the hull rotates. Extents 6×2×4 give R = 3
        // and inertia 9·m; a hull 0.4 wide still gets R = 0.5.
        double radius = Math.max(0.5, Math.max(extent.x, extent.z) * 0.5);
        return massOf(body) * radius * radius;
    }

    /**
     * Freine le corps d'une fraction de sa vitesse actuelle, linéaire et angulaire.
     */
    public static void dampBody(ServerLevel level, ServerSubLevel body, double linearDrag, double angularDrag) {
        RigidBodyHandle handle = handleOf(body);
        if (handle == null) return;
        wake(level, body);

        // Adding -drag·v leaves v·(1 - drag): drag 0.25 removes a quarter, drag 1 stops the body.
        // The velocities are copied before mul, so the handle's vectors are left untouched.
        Vector3d linear = new Vector3d(handle.getLinearVelocity()).mul(-linearDrag);
        Vector3d angular = new Vector3d(handle.getAngularVelocity()).mul(-angularDrag);
        handle.addLinearAndAngularVelocity(linear, angular);
    }

    /** Vitesse linéaire du corps divisée par 20 (repli : au repos). */
    public static double linearSpeedOf(ServerSubLevel body) {
        RigidBodyHandle handle = handleOf(body);
        if (handle == null) return 0.0;
        double speed = new Vector3d(handle.getLinearVelocity()).length();
        // The /20 mirrors the x20 applied to impulses. A NaN or infinite speed reads as 0.
        return Double.isFinite(speed) ? speed / ArcaneMath.TICKS_PER_SECOND : 0.0;
    }

    /** Réveille le corps s'il est endormi (sinon une impulsion n'a aucun effet visible). */
    private static void wake(ServerLevel level, ServerSubLevel body) {
        SubLevelPhysicsSystem system = SubLevelPhysicsSystem.get(level);
        if (system != null) {
            system.getPipeline().wakeUp(body);
        }
    }

    /**
     * Applique une impulsion de rotation autour d'un axe monde, convertie dans le repère
     * du corps (x20) et bornée.
     *
     * @param worldAxis  axe de rotation en repère monde
     * @param magnitude  intensité de l'impulsion ; son signe porte le sens de rotation
     */
    public static void spinBody(ServerLevel level, ServerSubLevel body, Vec3 worldAxis, double magnitude) {
        double axisLength = worldAxis.length();
        // Checked before the handle lookup, so a bad input neither wakes the body nor triggers the
        // warning.
        if (axisLength < 1.0e-6 || !Double.isFinite(magnitude)) return;

        RigidBodyHandle handle = handleOf(body);
        if (handle == null) return;
        wake(level, body);

        // The axis is normalised, so magnitude alone sets the strength and its sign sets the
        // direction.
        Vector3d axis = new Vector3d(worldAxis.x / axisLength, worldAxis.y / axisLength, worldAxis.z / axisLength);
        ArcaneMath.worldVectorToBody(body.logicalPose().orientation(), axis);
        axis.mul(magnitude * ArcaneMath.TICKS_PER_SECOND);
        ArcaneMath.clampMagnitude(axis, MAX_TORQUE_SI);
        handle.applyTorqueImpulse(axis);
    }

    /**
     * Freine la composante de rotation hors de l'axe monde donné.
     */
    public static void constrainSpinToAxis(ServerLevel level, ServerSubLevel body, Vec3 worldAxis, double maxRate) {
        double axisLength = worldAxis.length();
        if (axisLength < 1.0e-6) return;

        RigidBodyHandle handle = handleOf(body);
        if (handle == null) return;
        wake(level, body);

        Vector3d axis = new Vector3d(worldAxis.x / axisLength, worldAxis.y / axisLength, worldAxis.z / axisLength);
        ArcaneMath.worldVectorToBody(body.logicalPose().orientation(), axis);

        Vector3d correction = ArcaneMath.spinCorrection(handle.getAngularVelocity(), axis, maxRate);
        // A zero linear part means only the spin is corrected.
        handle.addLinearAndAngularVelocity(new Vector3d(), correction);
    }

    /**
     * Convertit un vecteur MONDE en vecteur du repère du corps (x20), borné à {@code maxMagnitude}.
     */
    private static Vec3 toBodyFrame(Pose3dc pose, Vec3 worldVector, double maxMagnitude) {
        Vector3d v = new Vector3d(worldVector.x, worldVector.y, worldVector.z);
        ArcaneMath.worldVectorToBody(pose.orientation(), v);
        v.mul(ArcaneMath.TICKS_PER_SECOND);
        ArcaneMath.clampMagnitude(v, maxMagnitude);
        return new Vec3(v.x, v.y, v.z);
    }
}
