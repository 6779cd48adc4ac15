// Stand-in (stubs/) for Sable's plot chunk holder: the chunk, or null while it is not loaded.
package dev.ryanhcode.sable.sublevel.plot;

import net.minecraft.world.level.chunk.LevelChunk;

public record PlotChunkHolder(LevelChunk chunk) {
    public LevelChunk getChunk() {
        return chunk;
    }
}
