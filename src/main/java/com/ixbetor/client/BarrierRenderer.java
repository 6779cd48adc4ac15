/*
 * Draws the Kinetic Barrier domes that BarrierState holds, on the client only. Each client tick
 * advances BarrierState and logging out clears it, so onRenderLevel only draws what the state
 * still reports as active. For each barrier it moves the pose to the barrier centre relative to
 * the camera, then writes the film quads and the grid lines on a sphere of the barrier radius.
 * Both buffers are flushed at the end of the same render stage.
 */
package com.ixbetor.client;

import com.ixbetor.Ixbetor;
import com.ixbetor.net.BarrierState;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/**
 * Draws {@link BarrierState}'s Kinetic Barrier domes as a translucent pale shell: a thin film
 * of quads plus a grid of parallels and meridians on the same sphere.
 */
@EventBusSubscriber(value = Dist.CLIENT, modid = Ixbetor.MODID)
public final class BarrierRenderer {

    /**
     * One dome's film is 16 × 28 = 448 quads, that is 1792 vertices.
     */
    private static final int FILM_STACKS = 16;
    private static final int FILM_SLICES = 28;
    /**
     * One dome's grid is 7 × 44 + 12 × 44 = 836 line segments, that is 1672 vertices.
     */
    private static final int GRID_PARALLELS = 7;
    private static final int GRID_MERIDIANS = 12;
    private static final int GRID_SEGMENTS = 44;

    // Film: the contained volume, faint pale blue.
    private static final int FILM_R = 90, FILM_G = 175, FILM_B = 255, FILM_ALPHA = 16;
    // The grid lines read as the dome's structure: a near-white blue, fairly opaque.
    private static final int GRID_R = 170, GRID_G = 230, GRID_B = 255, GRID_ALPHA = 150;

    private BarrierRenderer() {}

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // Runs once per client tick, after the tick's own work, through the Post event.
        BarrierState.tick();
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // Clearing here keeps domes from the world being left from showing in the next one.
        BarrierState.clear();
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // The event is posted for every stage; drawing only after translucent blocks keeps the
        // domes from being drawn more than once per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        // Returning before any buffer is fetched leaves both render types untouched when nothing
        // is active.
        if (BarrierState.active().isEmpty()) return;

        PoseStack pose = event.getPoseStack();
        Vec3 camera = event.getCamera().getPosition();
        MultiBufferSource.BufferSource buffers = Minecraft.getInstance().renderBuffers().bufferSource();

        for (BarrierState.Barrier barrier : BarrierState.active()) {
            pose.pushPose();
            // The pose here is camera-relative, so subtracting the camera position places the
            // sphere's origin at the barrier centre.
            pose.translate(barrier.centre.x - camera.x,
                    barrier.centre.y - camera.y,
                    barrier.centre.z - camera.z);
            // Both types share one buffer: fetching one ends the other's batch, so each is fetched
            // right before it is written.
            VertexConsumer film = buffers.getBuffer(RenderType.debugQuads());
            drawFilm(pose, film, barrier.radius);
            VertexConsumer grid = buffers.getBuffer(RenderType.lines());
            drawGrid(pose, grid, barrier.radius);
            pose.popPose();
        }

        // Flushes what is still open now, so the domes are drawn in this stage rather than
        // whenever the shared buffer source is next ended.
        buffers.endBatch(RenderType.debugQuads());
        buffers.endBatch(RenderType.lines());
    }

    // ---- Film ----

    /** The dome as a latitude-longitude shell of quads around the origin. */
    private static void drawFilm(PoseStack pose, VertexConsumer buffer, double radius) {
        // The current pose is read once; each vertex is transformed by it inside addVertex.
        PoseStack.Pose entry = pose.last();
        for (int stack = 0; stack < FILM_STACKS; stack++) {
            // Latitude runs from −π/2 to +π/2 in 16 steps. For stack 0, v1 = −π/2 gives ring1 = 0,
            // so the bottom row of quads collapses to triangles meeting at the south pole, and
            // likewise at the north pole.
            double v1 = -Math.PI / 2 + Math.PI * stack / FILM_STACKS;
            double v2 = -Math.PI / 2 + Math.PI * (stack + 1) / FILM_STACKS;
            double y1 = Math.sin(v1), ring1 = Math.cos(v1);
            double y2 = Math.sin(v2), ring2 = Math.cos(v2);
            for (int slice = 0; slice < FILM_SLICES; slice++) {
                double a1 = 2 * Math.PI * slice / FILM_SLICES;
                double a2 = 2 * Math.PI * (slice + 1) / FILM_SLICES;
                // Corners go lower-left, lower-right, upper-right, upper-left, so each quad keeps
                // the same winding around the sphere.
                filmVertex(buffer, entry, radius * ring1 * Math.cos(a1), radius * y1, radius * ring1 * Math.sin(a1));
                filmVertex(buffer, entry, radius * ring1 * Math.cos(a2), radius * y1, radius * ring1 * Math.sin(a2));
                filmVertex(buffer, entry, radius * ring2 * Math.cos(a2), radius * y2, radius * ring2 * Math.sin(a2));
                filmVertex(buffer, entry, radius * ring2 * Math.cos(a1), radius * y2, radius * ring2 * Math.sin(a1));
            }
        }
    }

    private static void filmVertex(VertexConsumer buffer, PoseStack.Pose entry,
                                   double x, double y, double z) {
        // The debug-quads type takes only position and colour, so no normal or texture is set.
        buffer.addVertex(entry, (float) x, (float) y, (float) z)
                .setColor(FILM_R, FILM_G, FILM_B, FILM_ALPHA);
    }

    // ---- Grid ----

    /** Parallels of latitude and meridians of longitude on the same sphere. */
    private static void drawGrid(PoseStack pose, VertexConsumer buffer, double radius) {
        PoseStack.Pose entry = pose.last();
        // Parallels: evenly spaced between the poles, poles excluded.
        for (int p = 0; p < GRID_PARALLELS; p++) {
            // Dividing by GRID_PARALLELS + 1 gives v = −π/2 + π·k/8 for k = 1..7, so neither pole
            // gets a ring and k = 4 is the equator.
            double v = -Math.PI / 2 + Math.PI * (p + 1.0) / (GRID_PARALLELS + 1);
            double y = Math.sin(v), ring = Math.cos(v);
            for (int s = 0; s < GRID_SEGMENTS; s++) {
                double a1 = 2 * Math.PI * s / GRID_SEGMENTS;
                double a2 = 2 * Math.PI * (s + 1) / GRID_SEGMENTS;
                segment(buffer, entry,
                        radius * ring * Math.cos(a1), radius * y, radius * ring * Math.sin(a1),
                        radius * ring * Math.cos(a2), radius * y, radius * ring * Math.sin(a2));
            }
        }
        // Meridians: pole to pole.
        for (int m = 0; m < GRID_MERIDIANS; m++) {
            // Twelve meridians put one every 30 degrees of longitude.
            double a = 2 * Math.PI * m / GRID_MERIDIANS;
            double ca = Math.cos(a), sa = Math.sin(a);
            for (int s = 0; s < GRID_SEGMENTS; s++) {
                // Each meridian is cut into 44 steps from the south pole to the north pole.
                double v1 = -Math.PI / 2 + Math.PI * s / GRID_SEGMENTS;
                double v2 = -Math.PI / 2 + Math.PI * (s + 1) / GRID_SEGMENTS;
                segment(buffer, entry,
                        radius * Math.cos(v1) * ca, radius * Math.sin(v1), radius * Math.cos(v1) * sa,
                        radius * Math.cos(v2) * ca, radius * Math.sin(v2), radius * Math.cos(v2) * sa);
            }
        }
    }

    private static void segment(VertexConsumer buffer, PoseStack.Pose entry,
                                double x1, double y1, double z1,
                                double x2, double y2, double z2) {
        // The lines render type takes a per-vertex normal; here it is the segment's unit
        // direction.
        float nx = (float) (x2 - x1), ny = (float) (y2 - y1), nz = (float) (z2 - z1);
        float length = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
        // A zero radius makes every segment zero length; those are skipped so the division below
        // never divides by zero.
        if (length < 1.0e-6F) return;
        nx /= length; ny /= length; nz /= length;
        buffer.addVertex(entry, (float) x1, (float) y1, (float) z1)
                .setColor(GRID_R, GRID_G, GRID_B, GRID_ALPHA)
                .setNormal(entry, nx, ny, nz);
        buffer.addVertex(entry, (float) x2, (float) y2, (float) z2)
                .setColor(GRID_R, GRID_G, GRID_B, GRID_ALPHA)
                .setNormal(entry, nx, ny, nz);
    }
}
