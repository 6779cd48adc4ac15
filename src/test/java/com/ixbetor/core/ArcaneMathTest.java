/*
 * Checks ArcaneMath's pure helpers on fixed numbers, with no world: distance falloff, vector
 * clamping, spin correction and ray-box entry distance.
 */
package com.ixbetor.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.joml.Vector3d;
import org.junit.jupiter.api.Test;

class ArcaneMathTest {

    @Test
    void falloffRunsFromOneAtTheOriginToZeroAtTheRadius() {
        // falloff(3, 6) = 0.75 = 1 - (3/6)². A negative distance counts as the origin. At or past
        // the radius the result is 0, and a zero radius gives 0.
        assertEquals(1.0, ArcaneMath.falloff(-2, 6));
        assertEquals(0.75, ArcaneMath.falloff(3, 6));
        assertEquals(0.0, ArcaneMath.falloff(6, 6));
        assertEquals(0.0, ArcaneMath.falloff(9, 6));
        assertEquals(0.0, ArcaneMath.falloff(0, 0));
    }

    @Test
    void clampMagnitudeCapsLongVectorsKeepsShortOnesAndZeroesNonFinite() {
        // (0, 6, 8) has length 10, so it is scaled down to length 5 as (0, 3, 4). A negative cap
        // on the zero vector still yields zero.
        assertEquals(new Vector3d(0, 3, 4), ArcaneMath.clampMagnitude(new Vector3d(0, 6, 8), 5));
        assertEquals(new Vector3d(1, 0, 0), ArcaneMath.clampMagnitude(new Vector3d(1, 0, 0), 5));
        assertEquals(new Vector3d(), ArcaneMath.clampMagnitude(new Vector3d(Double.NaN, 1, 0), 5));
        assertEquals(new Vector3d(), ArcaneMath.clampMagnitude(new Vector3d(), -1));
    }

    @Test
    void spinCorrectionKeepsTheClampedSpinAboutTheAxisAndIgnoresBadInput() {
        // The result is the change to add to the spin. For spin (1, 2, 3) about a z axis, (-1, -2,
        // 0) cancels the off-axis part and keeps z at 3, since 3 is under the cap of 5. The
        // non-unit axis (0, 0, 2) acts as its direction. With cap 2 the z spin drops by 1, and
        // with cap -1 it is cancelled whole.
        assertEquals(new Vector3d(-1, -2, 0), ArcaneMath.spinCorrection(new Vector3d(1, 2, 3), new Vector3d(0, 0, 2), 5));
        assertEquals(new Vector3d(0, 0, -1), ArcaneMath.spinCorrection(new Vector3d(0, 0, 3), new Vector3d(0, 0, 1), 2));
        assertEquals(new Vector3d(0, 0, -3), ArcaneMath.spinCorrection(new Vector3d(0, 0, 3), new Vector3d(0, 0, 1), -1));
        assertEquals(new Vector3d(), ArcaneMath.spinCorrection(new Vector3d(1, 2, 3), new Vector3d(), 5));
        assertEquals(new Vector3d(), ArcaneMath.spinCorrection(new Vector3d(Double.NaN, 0, 0), new Vector3d(0, 1, 0), 5));
    }

    @Test
    void rayBoxEntryIsTheNearCrossingZeroInsideAndMinusOneForMissesAndBoxesBehind() {
        // The arguments are the ray origin, the direction, the box min and the box max. The box
        // spans z 4 to 6. From z 10 going -z the ray enters at z 6, also 4 away. At y 3 the ray
        // passes over the box. Along (1, 0, 1), x is already 4 when z reaches 4, outside x ±1.
        assertEquals(4.0, ArcaneMath.rayBoxEntryDistance(0, 0, 0, 0, 0, 1, -1, -1, 4, 1, 1, 6));
        assertEquals(4.0, ArcaneMath.rayBoxEntryDistance(0, 0, 10, 0, 0, -1, -1, -1, 4, 1, 1, 6));
        assertEquals(0.0, ArcaneMath.rayBoxEntryDistance(0, 0, 5, 0, 0, 1, -1, -1, 4, 1, 1, 6));
        assertEquals(-1.0, ArcaneMath.rayBoxEntryDistance(0, 0, 10, 0, 0, 1, -1, -1, 4, 1, 1, 6));
        assertEquals(-1.0, ArcaneMath.rayBoxEntryDistance(0, 3, 0, 0, 0, 1, -1, -1, 4, 1, 1, 6));
        assertEquals(-1.0, ArcaneMath.rayBoxEntryDistance(0, 0, 0, 1, 0, 1, -1, -1, 4, 1, 1, 6));
    }
}
