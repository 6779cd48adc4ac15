// Stand-in (stubs/) for Sable's read-only bounding box.
package dev.ryanhcode.sable.companion.math;

import org.joml.Vector3d;

public interface BoundingBox3dc {
    double minX();

    double minY();

    double minZ();

    double maxX();

    double maxY();

    double maxZ();

    default Vector3d center() {
        return new Vector3d((minX() + maxX()) / 2, (minY() + maxY()) / 2, (minZ() + maxZ()) / 2);
    }

    default boolean intersects(BoundingBox3dc o) {
        return minX() <= o.maxX() && maxX() >= o.minX() && minY() <= o.maxY() && maxY() >= o.minY()
                && minZ() <= o.maxZ() && maxZ() >= o.minZ();
    }
}
