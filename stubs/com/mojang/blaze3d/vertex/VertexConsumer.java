// Stand-in (stubs/) for the renderer's VertexConsumer: only positions are kept; the other
// attributes are accepted and dropped.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {

    VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z);

    default VertexConsumer setColor(int red, int green, int blue, int alpha) {
        return this;
    }

    default VertexConsumer setColor(float red, float green, float blue, float alpha) {
        return this;
    }

    default VertexConsumer setUv(float u, float v) {
        return this;
    }

    default VertexConsumer setOverlay(int overlay) {
        return this;
    }

    default VertexConsumer setLight(int light) {
        return this;
    }

    default VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
        return this;
    }
}
