// Stand-in (stubs/) for Sable's physics system: its pipeline wakes bodies, and the host moves
// the awake ones.
package dev.ryanhcode.sable.sublevel.system;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import net.minecraft.server.level.ServerLevel;

public final class SubLevelPhysicsSystem {
    private static final Pipeline PIPELINE = new Pipeline();
    private static final SubLevelPhysicsSystem SYSTEM = new SubLevelPhysicsSystem();

    public static SubLevelPhysicsSystem get(ServerLevel level) {
        return SYSTEM;
    }

    public Pipeline getPipeline() {
        return PIPELINE;
    }

    public static final class Pipeline {
        public void wakeUp(ServerSubLevel body) {
            body.awake = true;
        }
    }
}
