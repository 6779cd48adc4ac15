// Stand-in (stubs/) for Minecraft's LevelChunk: the block states of one 16x16 column.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk {
    private final ChunkPos pos;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();

    public LevelChunk(ChunkPos pos) {
        this.pos = pos;
    }

    public ChunkPos getPos() {
        return pos;
    }

    public BlockState getBlockState(BlockPos at) {
        return blocks.getOrDefault(at, Blocks.AIR.defaultBlockState());
    }

    public void setBlockState(BlockPos at, BlockState state) {
        if (state.isAir()) blocks.remove(at);
        else blocks.put(at.immutable(), state);
    }

    /** This world holds no block entities. */
    public BlockEntity getBlockEntity(BlockPos at) {
        return null;
    }

    /** The solid cells of this chunk, read by the Sable stand-in to weigh and bound a body. */
    public Map<BlockPos, BlockState> getBlocks() {
        return blocks;
    }
}
