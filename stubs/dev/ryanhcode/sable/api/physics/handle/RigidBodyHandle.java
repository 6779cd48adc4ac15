// Stand-in (stubs/) for Sable's rigid-body handle: a body's velocities in its own frame. Impulses
// change them by impulse over mass and over a simple inertia, mass times the square of the half
// extent.
package dev.ryanhcode.sable.api.physics.handle;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;
import org.joml.Vector3dc;

public final class RigidBodyHandle {
    private final ServerSubLevel body;

    private RigidBodyHandle(ServerSubLevel body) {
        this.body = body;
    }

    public static RigidBodyHandle of(ServerSubLevel body) {
        return new RigidBodyHandle(body);
    }

    public boolean isValid() {
        return !body.isRemoved();
    }

    public Vector3dc getLinearVelocity() {
        return body.logicalPose().orientation().transformInverse(new Vector3d(body.linearVelocity));
    }

    public Vector3dc getAngularVelocity() {
        return body.logicalPose().orientation().transformInverse(new Vector3d(body.angularVelocity));
    }

    /** {@code point} in plot space, {@code impulse} in the body's frame. */
    public void applyImpulseAtPoint(Vec3 point, Vec3 impulse) {
        Vector3d j = new Vector3d(impulse.x, impulse.y, impulse.z);
        Vector3d arm = new Vector3d(point.x, point.y, point.z).sub(body.centreOfMass());
        addLinearAndAngularVelocity(new Vector3d(j).div(body.getMassTracker().getMass()), arm.cross(j).div(inertia()));
    }

    public void applyTorqueImpulse(Vector3dc torque) {
        addLinearAndAngularVelocity(new Vector3d(), new Vector3d(torque).div(inertia()));
    }

    public void addLinearAndAngularVelocity(Vector3dc linear, Vector3dc angular) {
        body.linearVelocity.add(body.logicalPose().orientation().transform(new Vector3d(linear)));
        body.angularVelocity.add(body.logicalPose().orientation().transform(new Vector3d(angular)));
    }

    private double inertia() {
        double half = Math.max(0.5, body.plotExtent() / 2);
        return body.getMassTracker().getMass() * half * half;
    }
}
