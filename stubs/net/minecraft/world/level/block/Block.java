// Stand-in (stubs/) for Minecraft's Block: a named block that drops itself.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A named block with one state, whose drops ignore loot tables and are the block itself unless it
 * is air.
 */
public class Block implements ItemLike {
    private final String name;
    private final BlockState defaultState = new BlockState(this);

    public Block(String name) {
        this.name = name;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, BlockEntity blockEntity) {
        return state.isAir() ? List.of() : List.of(new ItemStack(state.getBlock()));
    }

    @Override
    public String toString() {
        return name;
    }
}
