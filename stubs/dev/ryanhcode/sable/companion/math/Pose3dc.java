// Stand-in (stubs/) for Sable's read-only pose: maps plot space to world space and back.
package dev.ryanhcode.sable.companion.math;

import net.minecraft.world.phys.Vec3;

import org.joml.Quaterniondc;

public interface Pose3dc {
    Vec3 transformPosition(Vec3 plotPoint);

    Vec3 transformPositionInverse(Vec3 worldPoint);

    Quaterniondc orientation();
}
