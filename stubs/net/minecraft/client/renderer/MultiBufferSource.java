// Stand-in (stubs/) for Minecraft's MultiBufferSource: records the vertices each render type is
// given, moved by the pose, and keeps those of each ended batch as drawn. As in the game, the
// render types share one buffer: fetching another type's buffer ends the last type's batch, and
// writing to a consumer whose batch has ended fails.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joml.Vector3f;

public interface MultiBufferSource {

    VertexConsumer getBuffer(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, List<Vector3f>> building = new HashMap<>();
        private final Map<RenderType, List<Vector3f>> drawn = new HashMap<>();
        private RenderType lastShared;

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            if (lastShared != null && !lastShared.equals(type)) endBatch(lastShared);
            lastShared = type;
            List<Vector3f> vertices = building.computeIfAbsent(type, key -> new ArrayList<>());
            return new VertexConsumer() {
                @Override
                public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
                    if (building.get(type) != vertices) throw new IllegalStateException("Not building!");
                    vertices.add(pose.pose().transformPosition(x, y, z, new Vector3f()));
                    return this;
                }
            };
        }

        public void endBatch(RenderType type) {
            List<Vector3f> vertices = building.remove(type);
            if (vertices != null) drawn.computeIfAbsent(type, key -> new ArrayList<>()).addAll(vertices);
        }

        /** What the ended batches drew, per render type; the host clears it each frame. */
        public Map<RenderType, List<Vector3f>> drawn() {
            return drawn;
        }
    }
}
