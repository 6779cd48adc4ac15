// Stand-in (stubs/) for Minecraft's ItemLike: anything an ItemStack can be made of.
package net.minecraft.world.level;

public interface ItemLike {
}
