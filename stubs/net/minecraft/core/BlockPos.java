// Stand-in (stubs/) for Minecraft's BlockPos and its mutable cursor.
package net.minecraft.core;

import net.minecraft.util.Mth;

/**
 * Integer cell coordinates; the mutable subclass floors doubles into its own fields, and immutable
 * copies them out.
 */
public class BlockPos {
    protected int x;
    protected int y;
    protected int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos(Mth.floor(x), Mth.floor(y), Mth.floor(z));
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public BlockPos immutable() {
        return new BlockPos(x, y, z);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    /**
     * Prints "[x, y, z]", where Minecraft's Vec3i prints "BlockPos{x=…, y=…, z=…}".
     */
    @Override
    public String toString() {
        return "[" + x + ", " + y + ", " + z + "]";
    }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            super(0, 0, 0);
        }

        public MutableBlockPos set(double x, double y, double z) {
            this.x = Mth.floor(x);
            this.y = Mth.floor(y);
            this.z = Mth.floor(z);
            return this;
        }
    }
}
