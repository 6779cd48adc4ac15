// Stand-in (stubs/) for Create Aeronautics' balloon map: MAP gives each level its balloons.
package dev.eriksonn.aeronautics.content.blocks.hot_air.balloon.map;

import dev.eriksonn.aeronautics.content.blocks.hot_air.balloon.Balloon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.level.Level;

public class BalloonMap {
    public static final PerLevel MAP = new PerLevel();

    private final List<Balloon> balloons = new ArrayList<>();

    public List<Balloon> getBalloons() {
        return balloons;
    }

    public static class PerLevel {
        private final Map<Level, BalloonMap> maps = new WeakHashMap<>();

        public BalloonMap get(Level level) {
            return maps.computeIfAbsent(level, key -> new BalloonMap());
        }
    }
}
