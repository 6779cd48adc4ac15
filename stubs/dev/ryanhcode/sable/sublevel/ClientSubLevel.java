// Stand-in (stubs/) for Sable's client body: the client's view of a body's pose.
package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.companion.math.Pose3dc;

import java.util.UUID;

public class ClientSubLevel extends SubLevel {
    private final Pose3dc pose;

    public ClientSubLevel(UUID id, Pose3dc pose) {
        super(id);
        this.pose = pose;
    }

    /** The pose to draw at; this host's client follows the server pose, so no interpolation. */
    public Pose3dc renderPose(float partialTick) {
        return pose;
    }
}
