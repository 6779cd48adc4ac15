package com.ixbetor.core;

import org.joml.Quaterniondc;
import org.joml.Vector3d;
import org.joml.Vector3dc;

/**
 * Pure arcane maths shared by the spell-physics layer. No Minecraft, no Sable — cone falloff,
 * world→body vectors, magnitude clamps — and therefore unit-testable on its own.
 */
public final class ArcaneMath {

    /** Server ticks per second, for ticks→seconds conversions. */
    public static final double TICKS_PER_SECOND = 20.0;

    private ArcaneMath() {
    }

    /**
     * Smooth cone/area falloff in {@code [0, 1]}: {@code 1} at the origin, {@code 0} at and beyond
     * {@code radius}, with a squared ease-out between. A non-positive {@code distance} yields
     * {@code 1}; a non-positive {@code radius} yields {@code 0}.
     */
    public static double falloff(double distance, double radius) {
        // The radius test comes first, so a non-positive radius yields 0 even when the distance is
        // also non-positive.
        if (radius <= 0.0) {
            return 0.0;
        }
        if (distance <= 0.0) {
            return 1.0;
        }
        if (distance >= radius) {
            return 0.0;
        }
        double t = distance / radius;
        // A distance of 3 with a radius of 6 gives t = 0.5 and a falloff of 0.75.
        return 1.0 - t * t;
    }

    /**
     * Rotates a world-space direction into a sub-level's body frame using its orientation
     * quaternion (the inverse orientation transform). Mutates and returns {@code worldVector}.
     */
    public static Vector3d worldVectorToBody(Quaterniondc bodyOrientation, Vector3d worldVector) {
        return bodyOrientation.transformInverse(worldVector);
    }

    /**
     * Clamps a vector's magnitude to {@code maxMagnitude}, mutating and returning it. Direction is
     * preserved; vectors at or below the cap are untouched; a non-finite vector is zeroed.
     */
    public static Vector3d clampMagnitude(Vector3d vector, double maxMagnitude) {
        double length = vector.length();
        if (!Double.isFinite(length)) {
            // An upstream NaN/Inf must not leak into a physics body — zero the vector.
            vector.set(0.0, 0.0, 0.0);
            return vector;
        }
        // The length > 0 test keeps a zero vector from being divided by zero when the cap is
        // negative.
        if (length > maxMagnitude && length > 0.0) {
            vector.mul(maxMagnitude / length);
        }
        return vector;
    }

    /**
     * Compensation factor for a heavy body: {@code sqrt(mass)}, with masses below one floored to 1
     * (a very light body gets the base force, never less).
     */
    public static double massCompensation(double mass) {
        // A mass of 0.25 gives 1, a mass of 16 gives 4, and a mass of 100 gives 10.
        return Math.sqrt(Math.max(1.0, mass));
    }

    /**
     * Returns the angular-velocity correction that replaces {@code angular} with its component
     * along {@code axisWorld}, clamped to {@code maxRate}: the clamped target minus the current
     * angular velocity. Degenerate axes or non-finite inputs yield a zero vector.
     */
    public static Vector3d spinCorrection(Vector3dc angular, Vector3dc axisWorld, double maxRate) {
        Vector3d axis = new Vector3d(axisWorld);
        double length = axis.length();
        if (!Double.isFinite(length) || length < 1e-9) {
            return new Vector3d(); // degenerate axis → no correction, never NaN into a body
        }
        // The axis is normalised so the dot product gives the spin rate about it, in the same
        // units as angular.
        axis.div(length);
        double rate = angular.dot(axis);
        if (!Double.isFinite(rate)
                || !Double.isFinite(angular.x())
                || !Double.isFinite(angular.y())
                || !Double.isFinite(angular.z())) {
            return new Vector3d(); // corrupted spin read → drop, do not propagate
        }
        // A non-finite or non-positive cap becomes zero, so no correction exceeds it.
        double cap = Double.isFinite(maxRate) && maxRate > 0.0 ? maxRate : 0.0;
        double wanted = Math.max(-cap, Math.min(cap, rate));
        // Only the local copy of the axis is mutated. Adding the result to angular leaves just the
        // clamped spin about the axis. Angular (1, 2, 0) about the z axis gives (-1, -2, 0).
        return axis.mul(wanted).sub(angular);
    }

    /**
     * Distance along the ray at which an axis-aligned box is first entered (slab method), or
     * {@code -1} when the ray misses the box — or when the whole box lies behind the origin. An
     * origin inside the box enters it immediately at {@code 0}.
     */
    public static double rayBoxEntryDistance(
            double ox, double oy, double oz,
            double dx, double dy, double dz,
            double minX, double minY, double minZ,
            double maxX, double maxY, double maxZ) {
        double tNear = Double.NEGATIVE_INFINITY;
        double tFar = Double.POSITIVE_INFINITY;
        double[] origin = {ox, oy, oz};
        double[] dir = {dx, dy, dz};
        double[] lo = {minX, minY, minZ};
        double[] hi = {maxX, maxY, maxZ};
        for (int axis = 0; axis < 3; axis++) {
            // Directions under 1e-9 on an axis count as parallel, so no division by a near-zero
            // value takes place.
            if (Math.abs(dir[axis]) < 1e-9) {
                // Parallel to this slab: a miss unless the origin already sits inside it.
                if (origin[axis] < lo[axis] || origin[axis] > hi[axis]) {
                    return -1.0;
                }
                continue;
            }
            double inverse = 1.0 / dir[axis];
            double tIn = (lo[axis] - origin[axis]) * inverse;
            double tOut = (hi[axis] - origin[axis]) * inverse;
            if (tIn > tOut) { // negative-direction axis swaps its slab crossings
                double swap = tIn;
                tIn = tOut;
                tOut = swap;
            }
            tNear = Math.max(tNear, tIn);
            tFar = Math.min(tFar, tOut);
            // Once the near crossing passes the far crossing, no later axis can restore an
            // overlap.
            if (tNear > tFar) {
                return -1.0;
            }
        }
        if (tFar < 0.0) {
            return -1.0; // the whole box is behind the ray
        }
        return Math.max(tNear, 0.0); // origin inside the box → entry 0
    }
}
