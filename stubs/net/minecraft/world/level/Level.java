// Stand-in (stubs/) for Minecraft's Level: chunks of block states, entities and a game clock.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Chunks are created on first write and keyed by packed chunk coordinates; an absent chunk reads
 * as air, and writing air removes the cell, so only solid cells are stored.
 */
public abstract class Level {
    /** Length of one step when clip marches a segment, in blocks. */
    private static final double CLIP_STEP = 0.02;

    private final boolean clientSide;
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private long gameTime;

    protected Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public long getGameTime() {
        return gameTime;
    }

    public void tickTime() {
        gameTime++;
    }

    public LevelChunk getChunkNow(int chunkX, int chunkZ) {
        return chunks.get(ChunkPos.asLong(chunkX, chunkZ));
    }

    public BlockState getBlockState(BlockPos pos) {
        LevelChunk chunk = getChunkNow(pos.getX() >> 4, pos.getZ() >> 4);
        return chunk == null ? Blocks.AIR.defaultBlockState() : chunk.getBlockState(pos);
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        chunks.computeIfAbsent(ChunkPos.asLong(pos.getX() >> 4, pos.getZ() >> 4),
                key -> new LevelChunk(new ChunkPos(pos.getX() >> 4, pos.getZ() >> 4))).setBlockState(pos, state);
        return true;
    }

    /** Empties the cell; false when it was already air. Drops are not spawned by this stand-in. */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        if (getBlockState(pos).isAir()) return false;
        return setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
    }

    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        return true;
    }

    public List<Entity> getAllEntities() {
        return entities;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && entity.getBoundingBox().intersects(box) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    /** Marches the segment and stops in the first non-air cell, or misses at its far end. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 span = context.getTo().subtract(from);
        int steps = (int) Math.ceil(span.length() / CLIP_STEP);
        for (int i = 0; i <= steps; i++) {
            Vec3 at = from.add(span.scale(steps == 0 ? 0 : i / (double) steps));
            if (!getBlockState(BlockPos.containing(at.x, at.y, at.z)).isAir()) {
                // The hit point is the first sample inside a solid cell, up to one step past its
                // face, with no face or block position, where Minecraft's clip reports the exact
                // face point, its direction and the block.
                return new BlockHitResult(at, false);
            }
        }
        return new BlockHitResult(context.getTo(), true);
    }
}
