// Stand-in (stubs/) for Minecraft's Mth maths helpers.
package net.minecraft.util;

/**
 * Floors, clamps, interpolates and takes sines and cosines.
 */
public final class Mth {
    private Mth() {}

    public static int floor(double value) {
        return (int) Math.floor(value);
    }

    public static double clamp(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    public static double lerp(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    /**
     * Exact Math.sin, where Minecraft's Mth reads a lookup table.
     */
    public static float sin(float value) {
        return (float) Math.sin(value);
    }

    public static float cos(float value) {
        return (float) Math.cos(value);
    }
}
