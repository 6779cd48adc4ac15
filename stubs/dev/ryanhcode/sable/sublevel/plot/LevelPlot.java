// Stand-in (stubs/) for Sable's plot: the level chunks that hold a body's blocks.
package dev.ryanhcode.sable.sublevel.plot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public class LevelPlot {
    private final Level level;
    private final List<ChunkPos> chunks;

    public LevelPlot(Level level, List<ChunkPos> chunks) {
        this.level = level;
        this.chunks = chunks;
    }

    public List<PlotChunkHolder> getLoadedChunks() {
        List<PlotChunkHolder> holders = new ArrayList<>();
        for (ChunkPos pos : chunks) holders.add(new PlotChunkHolder(level.getChunkNow(pos.x, pos.z)));
        return holders;
    }
}
