// Stand-in (stubs/) for Sable's pose: the plot point {@code rotationPoint} sits at world
// {@code position}, and the body is turned by {@code orientation} about it.
package dev.ryanhcode.sable.companion.math;

import net.minecraft.world.phys.Vec3;

import org.joml.Quaterniond;
import org.joml.Quaterniondc;
import org.joml.Vector3d;

public class Pose3d implements Pose3dc {
    public final Vector3d position;
    public final Quaterniond orientation = new Quaterniond();
    public final Vector3d rotationPoint;

    public Pose3d(Vector3d position, Vector3d rotationPoint) {
        this.position = position;
        this.rotationPoint = rotationPoint;
    }

    @Override
    public Vec3 transformPosition(Vec3 plotPoint) {
        Vector3d v = orientation.transform(new Vector3d(plotPoint.x, plotPoint.y, plotPoint.z).sub(rotationPoint)).add(position);
        return new Vec3(v.x, v.y, v.z);
    }

    @Override
    public Vec3 transformPositionInverse(Vec3 worldPoint) {
        Vector3d v = orientation.transformInverse(new Vector3d(worldPoint.x, worldPoint.y, worldPoint.z).sub(position)).add(rotationPoint);
        return new Vec3(v.x, v.y, v.z);
    }

    @Override
    public Quaterniondc orientation() {
        return orientation;
    }
}
