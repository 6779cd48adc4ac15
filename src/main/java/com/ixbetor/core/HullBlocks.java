package com.ixbetor.core;

import dev.ryanhcode.sable.companion.math.Pose3dc;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.plot.LevelPlot;
import dev.ryanhcode.sable.sublevel.plot.PlotChunkHolder;
import dev.ryanhcode.sable.sublevel.plot.ServerLevelPlot;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;

/**
 * Ray queries against a sub-level's block hull, read straight from its loaded plot chunks via
 * {@code PlotChunkHolder.getChunk()}.
 *
 * <p>Fixed-step marching at a sub-block step in the body frame. Only blocks whose chunks are
 * currently loaded are seen — a ray into an unloaded part of a hull passes through.
 */
public final class HullBlocks {

    private static final double STEP = 0.2;   // sub-block step
    /**
     * MAX_STEPS times STEP caps the march at 400 units, whatever maxDistance is.
     */
    private static final int MAX_STEPS = 2000; // safety against pathological ranges

    private HullBlocks() {
    }

    /**
     * First solid block along a world-space ray, as a WORLD-space point (half a step back along
     * the ray from the first solid sample), or {@code null} when the ray meets nothing within
     * range (or the body has no plot).
     */
    public static Vec3 firstSolidAlongRay(
            ServerSubLevel body, Vec3 worldStart, Vec3 worldDir, double maxDistance) {
        ServerLevelPlot plot = body.getPlot();
        if (plot == null) {
            return null;
        }
        // The map is built once per call, so each sample costs one hash lookup.
        Map<Long, LevelChunk> chunks = loadedChunks(plot);
        if (chunks.isEmpty()) {
            return null;
        }

        // World ray rotated into body-local space (the frame the plot's chunks are expressed in);
        // the hit is carried back to world space at the end.
        Pose3dc pose = body.logicalPose();
        Vec3 local = pose.transformPositionInverse(worldStart);
        // The direction is not normalised. t counts in multiples of the length of worldDir, so
        // with a unit direction, t and maxDistance are in blocks.
        Vector3d dir = new Vector3d(worldDir.x, worldDir.y, worldDir.z);
        dir = ArcaneMath.worldVectorToBody(pose.orientation(), dir);

        // A maxDistance of 10 gives 50 steps. Because the loop bound is inclusive, the last sample
        // lands exactly at t = 10.
        int steps = (int) Math.min(MAX_STEPS, Math.ceil(maxDistance / STEP));
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int i = 0; i <= steps; i++) {
            double t = i * STEP;
            double x = local.x + dir.x * t;
            double y = local.y + dir.y * t;
            double z = local.z + dir.z * t;
            // Math.floor is used rather than a cast, so negative coordinates land in the right
            // cell: -0.5 maps to -1, not 0.
            cursor.set(Math.floor(x), Math.floor(y), Math.floor(z));
            // The arithmetic shift by 4 gives the chunk coordinate and also floors negatives: -1
            // maps to chunk -1.
            LevelChunk chunk = chunks.get(ChunkPos.asLong(cursor.getX() >> 4, cursor.getZ() >> 4));
            if (chunk == null) {
                continue; // unloaded part of the hull: transparent, keep marching
            }
            if (!chunk.getBlockState(cursor).isAir()) {
                // Entry point: stepped back half a step from the solid sample.
                double entry = Math.max(0.0, t - STEP / 2);
                Vec3 localEntry = new Vec3(
                        local.x + dir.x * entry,
                        local.y + dir.y * entry,
                        local.z + dir.z * entry);
                return pose.transformPosition(localEntry);
            }
        }
        return null;
    }

    /**
     * First solid block hit by a marching ray, as its PLOT-space cell (the block counterpart of
     * {@link #firstSolidAlongRay}, which returns the world entry point), or {@code null} when the
     * ray meets nothing within range (or the body has no plot).
     */
    public static BlockPos firstSolidBlockAlongRay(
            ServerSubLevel body, Vec3 worldStart, Vec3 worldDir, double maxDistance) {
        ServerLevelPlot plot = body.getPlot();
        if (plot == null) {
            return null;
        }
        Map<Long, LevelChunk> chunks = loadedChunks(plot);
        if (chunks.isEmpty()) {
            return null;
        }
        Pose3dc pose = body.logicalPose();
        Vec3 local = pose.transformPositionInverse(worldStart);
        Vector3d dir = new Vector3d(worldDir.x, worldDir.y, worldDir.z);
        // The return value is not needed, because worldVectorToBody mutates dir in place.
        ArcaneMath.worldVectorToBody(pose.orientation(), dir);

        int steps = (int) Math.min(MAX_STEPS, Math.ceil(maxDistance / STEP));
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int i = 0; i <= steps; i++) {
            double t = i * STEP;
            cursor.set(Math.floor(local.x + dir.x * t),
                    Math.floor(local.y + dir.y * t),
                    Math.floor(local.z + dir.z * t));
            LevelChunk chunk = chunks.get(ChunkPos.asLong(cursor.getX() >> 4, cursor.getZ() >> 4));
            if (chunk != null && !chunk.getBlockState(cursor).isAir()) {
                // An immutable copy is returned because the cursor is reused on each step.
                return cursor.immutable();
            }
        }
        return null;
    }

    /**
     * Block state at a plot-space cell, or {@code null} when the body has no plot or the cell's
     * chunk is not loaded.
     */
    public static BlockState stateAt(ServerSubLevel body, BlockPos plotPos) {
        ServerLevelPlot plot = body.getPlot();
        if (plot == null) {
            return null;
        }
        LevelChunk chunk =
                loadedChunks(plot).get(ChunkPos.asLong(plotPos.getX() >> 4, plotPos.getZ() >> 4));
        return chunk == null ? null : chunk.getBlockState(plotPos);
    }

    /**
     * Destroys the plot-space cell if — and ONLY if — its chunk is loaded, returning whether the
     * destruction took. With {@code dropItems}, the block's drops are spawned at the cell's
     * world-space centre.
     */
    public static boolean destroyIfLoaded(
            ServerLevel level, ServerSubLevel body, BlockPos plotPos, boolean dropItems) {
        ServerLevelPlot plot = body.getPlot();
        if (plot == null) {
            return false;
        }
        LevelChunk chunk = loadedChunks(plot)
                .get(ChunkPos.asLong(plotPos.getX() >> 4, plotPos.getZ() >> 4));
        if (chunk == null) {
            return false;
        }
        // Drops are read before the block is destroyed.
        List<ItemStack> drops = List.of();
        if (dropItems) {
            BlockState state = chunk.getBlockState(plotPos);
            // The state and block entity must be read now, because neither exists after the block
            // is destroyed.
            drops = Block.getDrops(state, level, plotPos, chunk.getBlockEntity(plotPos));
        }
        // Passing false suppresses the level's own drops at the plot-space cell. The drops are
        // spawned at the cell's world position instead.
        if (!level.destroyBlock(plotPos, false)) {
            return false;
        }
        if (!drops.isEmpty()) {
            Vec3 at = body.logicalPose().transformPosition(Vec3.atCenterOf(plotPos));
            for (ItemStack stack : drops) {
                if (!stack.isEmpty()) {
                    level.addFreshEntity(new ItemEntity(level, at.x, at.y, at.z, stack));
                }
            }
        }
        return true;
    }

    private static Map<Long, LevelChunk> loadedChunks(LevelPlot plot) {
        Map<Long, LevelChunk> out = new HashMap<>();
        for (PlotChunkHolder holder : plot.getLoadedChunks()) {
            LevelChunk chunk = holder.getChunk();
            // Holders without a chunk are skipped. The key matches the ChunkPos.asLong lookups
            // used by the callers.
            if (chunk != null) {
                out.put(chunk.getPos().toLong(), chunk);
            }
        }
        return out;
    }
}
