// Stand-in (stubs/) for Minecraft's Blocks: the two blocks this world is made of.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block("air");
    public static final Block STONE = new Block("stone");

    private Blocks() {}
}
