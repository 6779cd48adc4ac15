// Stand-in (stubs/) for Sable's server plot.
package dev.ryanhcode.sable.sublevel.plot;

import java.util.List;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public class ServerLevelPlot extends LevelPlot {
    public ServerLevelPlot(Level level, List<ChunkPos> chunks) {
        super(level, chunks);
    }
}
