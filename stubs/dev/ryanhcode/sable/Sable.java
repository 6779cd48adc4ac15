// Stand-in (stubs/) for Sable's entry point: HELPER finds a level's bodies by box.
package dev.ryanhcode.sable;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.companion.math.BoundingBox3dc;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.Level;

public final class Sable {
    public static final Helper HELPER = new Helper();

    private Sable() {}

    public static final class Helper {
        /** The level's live bodies whose world box overlaps {@code box}. */
        public List<SubLevel> getAllIntersecting(Level level, BoundingBox3dc box) {
            List<SubLevel> found = new ArrayList<>();
            for (SubLevel sub : SubLevelContainer.getContainer(level).getAllSubLevels()) {
                if (sub instanceof ServerSubLevel body && !body.isRemoved() && body.boundingBox().intersects(box)) {
                    found.add(body);
                }
            }
            return found;
        }
    }
}
