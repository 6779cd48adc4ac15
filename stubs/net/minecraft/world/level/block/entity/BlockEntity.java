// Stand-in (stubs/) for Minecraft's BlockEntity: only named by Block.getDrops.
package net.minecraft.world.level.block.entity;

public class BlockEntity {
}
