// Stand-in (stubs/) for Sable's server body: the blocks of its plot, placed in the world by its
// pose. Its mass is one per solid block, its box is computed from its blocks through the pose,
// and a body left with no block is removed. Velocities are kept in world frame, blocks per second.
package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.api.physics.mass.MassData;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.companion.math.BoundingBox3d;
import dev.ryanhcode.sable.companion.math.BoundingBox3dc;
import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.sublevel.plot.PlotChunkHolder;
import dev.ryanhcode.sable.sublevel.plot.ServerLevelPlot;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;

public class ServerSubLevel extends SubLevel {
    private final ServerLevelPlot plot;
    private final Pose3d pose;
    public final Vector3d linearVelocity = new Vector3d();
    public final Vector3d angularVelocity = new Vector3d();
    public boolean awake;

    public ServerSubLevel(ServerLevel level, ServerLevelPlot plot, Pose3d pose) {
        super(UUID.randomUUID());
        this.plot = plot;
        this.pose = pose;
        SubLevelContainer.getContainer(level).add(this);
    }

    public ServerLevelPlot getPlot() {
        return plot;
    }

    public Pose3d logicalPose() {
        return pose;
    }

    public MassData getMassTracker() {
        return () -> blocks().size();
    }

    public boolean isRemoved() {
        return blocks().isEmpty();
    }

    /** The world box around the corners of the blocks' plot box, carried through the pose. */
    public BoundingBox3dc boundingBox() {
        int[] plot = plotBounds();
        double[] min = {Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE};
        double[] max = {-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        for (int corner = 0; corner < 8; corner++) {
            Vec3 p = pose.transformPosition(new Vec3(plot[(corner & 1) * 3],
                    plot[1 + (corner >> 1 & 1) * 3], plot[2 + (corner >> 2 & 1) * 3]));
            double[] xyz = {p.x, p.y, p.z};
            for (int axis = 0; axis < 3; axis++) {
                min[axis] = Math.min(min[axis], xyz[axis]);
                max[axis] = Math.max(max[axis], xyz[axis]);
            }
        }
        return new BoundingBox3d(min[0], min[1], min[2], max[0], max[1], max[2]);
    }

    /** The mean of the block centres, in plot space. */
    public Vector3d centreOfMass() {
        Vector3d sum = new Vector3d();
        List<BlockPos> cells = blocks();
        for (BlockPos cell : cells) sum.add(cell.getX() + 0.5, cell.getY() + 0.5, cell.getZ() + 0.5);
        return sum.div(Math.max(1, cells.size()));
    }

    /** The widest span of the blocks along a plot axis, in blocks. */
    public double plotExtent() {
        int[] plot = plotBounds();
        return Math.max(plot[3] - plot[0], Math.max(plot[4] - plot[1], plot[5] - plot[2]));
    }

    /** The plot-space box of the blocks: min x, y, z, then max x, y, z. */
    private int[] plotBounds() {
        int[] bounds = {Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE,
                Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE};
        for (BlockPos cell : blocks()) {
            int[] xyz = {cell.getX(), cell.getY(), cell.getZ()};
            for (int axis = 0; axis < 3; axis++) {
                bounds[axis] = Math.min(bounds[axis], xyz[axis]);
                bounds[axis + 3] = Math.max(bounds[axis + 3], xyz[axis] + 1);
            }
        }
        return bounds;
    }

    private List<BlockPos> blocks() {
        List<BlockPos> cells = new ArrayList<>();
        for (PlotChunkHolder holder : plot.getLoadedChunks()) {
            LevelChunk chunk = holder.getChunk();
            if (chunk != null) cells.addAll(chunk.getBlocks().keySet());
        }
        return cells;
    }
}
