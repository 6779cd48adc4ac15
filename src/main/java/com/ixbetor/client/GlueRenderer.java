package com.ixbetor.client;

import com.ixbetor.Ixbetor;
import com.ixbetor.net.GlueState;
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
 * The Glue's bonds, drawn as fibrous <em>tubes</em> — not lines. Each is a hand-built tube
 * swept along the bond's own shape (the chord for a linked bond, a downward drip for a frayed
 * one); a linked tube pinches to a waist midway, and the centreline slowly twists so the
 * strands read as fibres. Drawn in {@link RenderType#debugQuads()} (position + color).
 */
@EventBusSubscriber(value = Dist.CLIENT, modid = Ixbetor.MODID)
public final class GlueRenderer {

    /**
     * Each bond costs 7 × 18 = 126 quads.
     */
    private static final int TUBE_SIDES = 7;
    private static final int TUBE_SEGMENTS = 18;

    /**
     * The full tube radius, in blocks, at the anchored ends.
     */
    private static final double TUBE_RADIUS = 0.42;
    /** Fraction of the full radius left at the pinched middle of a linked tube. */
    private static final double WAIST = 0.3;
    /** Midspan sway amplitude of a linked tube, in blocks. */
    private static final double SAG = 0.22;
    /**
     * A frayed bond hangs this many blocks straight down from its anchor.
     */
    private static final double DRIP_LENGTH = 1.35;
    private static final double DRIP_SWAY = 0.16;

    // Violet glue, half-opaque: light enough to read through, heavy enough to see as sticky.
    private static final int GLUE_R = 150, GLUE_G = 60, GLUE_B = 220, GLUE_ALPHA = 165;

    private GlueRenderer() {}

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        GlueState.tick();
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        GlueState.clear();
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        if (GlueState.active().isEmpty()) return;

        PoseStack pose = event.getPoseStack();
        Vec3 camera = event.getCamera().getPosition();
        MultiBufferSource.BufferSource buffers = Minecraft.getInstance().renderBuffers().bufferSource();
        VertexConsumer buffer = buffers.getBuffer(RenderType.debugQuads());

        // A slow twist phase, so the strands spin like fibres without any texture. It wraps every
        // 250π ticks, where both waves of the twist (0.08 and 0.056 rad a tick) end whole turns.
        float time = Minecraft.getInstance().level == null ? 0f
                : (float) (Minecraft.getInstance().level.getGameTime() % (250 * Math.PI));

        for (GlueState.Bond bond : GlueState.active()) {
            pose.pushPose();
            // Tubes are built from the origin, so this translation places a bond's start at
            // bond.from relative to the camera.
            pose.translate(bond.from.x - camera.x, bond.from.y - camera.y, bond.from.z - camera.z);
            if (bond.linked) {
                // A linked bond spans from → to. A frayed one ignores bond.to and drips downward.
                drawTube(pose, buffer, bond.to.subtract(bond.from), time, false);
            } else {
                drawTube(pose, buffer, new Vec3(0, -DRIP_LENGTH, 0), time, true);
            }
            pose.popPose();
        }

        buffers.endBatch(RenderType.debugQuads());
    }

    /**
     * A fibrous tube from the origin to {@code span}. With {@code drip} it tapers and sways more
     * towards its lower end; otherwise it sways most at midspan. The radius of a linked tube
     * pinches to a waist midspan (full at the ends), and the centreline twists with both
     * position along the span and {@code time}.
     */
    private static void drawTube(PoseStack pose, VertexConsumer buffer, Vec3 span, float time, boolean drip) {
        double spanLen = span.length();
        // A zero-length span has no direction to normalize. Such a bond is skipped, not drawn as a
        // point.
        if (spanLen < 0.001) return;

        PoseStack.Pose entry = pose.last();
        Vec3 dir = span.scale(1.0 / spanLen);
        // A stable cross-section frame orthogonal to the span.
        Vec3 up = Math.abs(dir.y) > 0.95 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
        Vec3 u = dir.cross(up).normalize();
        Vec3 v = dir.cross(u).normalize();

        for (int s = 0; s < TUBE_SEGMENTS; s++) {
            double t0 = s / (double) TUBE_SEGMENTS;
            double t1 = (s + 1) / (double) TUBE_SEGMENTS;

            Vec3 c0 = centreAt(span, u, v, t0, time, drip);
            Vec3 c1 = centreAt(span, u, v, t1, time, drip);
            double r0 = radiusAt(t0, drip);
            double r1 = radiusAt(t1, drip);

            for (int k = 0; k < TUBE_SIDES; k++) {
                double a0 = 2 * Math.PI * k / TUBE_SIDES;
                double a1 = 2 * Math.PI * (k + 1) / TUBE_SIDES;
                // Corners go in order around the quad: ring t0 at angles a0 and a1, then ring t1
                // at a1 and a0.
                Vec3 p00 = c0.add(ring(u, v, a0, r0));
                Vec3 p01 = c0.add(ring(u, v, a1, r0));
                Vec3 p11 = c1.add(ring(u, v, a1, r1));
                Vec3 p10 = c1.add(ring(u, v, a0, r1));
                vertex(buffer, entry, p00);
                vertex(buffer, entry, p01);
                vertex(buffer, entry, p11);
                vertex(buffer, entry, p10);
            }
        }
    }

    /** The tube centreline at normalized position {@code t}, swayed and twisting. */
    private static Vec3 centreAt(Vec3 span, Vec3 u, Vec3 v, double t, float time, boolean drip) {
        // The amplitude is 0 at t = 0, so the tube always leaves its anchor exactly. A linked
        // tube's amplitude is also 0 at t = 1, so it meets both ends. A drip sways up to 0.16
        // blocks at its tip.
        double amp = drip ? DRIP_SWAY * t * t            // the drip hangs free and sways more below
                : SAG * Math.sin(Math.PI * t);           // the linked chord sways most at the midpoint
        // The twist depends on t, so the centreline spirals along the span. Because it also
        // depends on time, the spiral turns over time.
        double twist = time * 0.08 + t * 6.0;
        return span.scale(t)
                .add(u.scale(Math.sin(twist) * amp))
                .add(v.scale(Math.cos(twist * 0.7) * amp));
    }

    /** Radial scale: a pinched waist midspan (linked) or a tapering drip (swollen at the anchor). */
    private static double radiusAt(double t, boolean drip) {
        if (drip) {
            // At t = 0 the radius is 0.42. At t = 1 it is 0.42 × 0.18 ≈ 0.076, so the drip never
            // fully closes.
            return TUBE_RADIUS * (1.0 - 0.82 * t);                      // thick at the anchor, pinching below
        }
        double across = 2.0 * t - 1.0;                                   // -1..+1 along the span
        // At t = 0.5, across is 0 and the radius is 0.42 × 0.3 = 0.126. At either end it is the
        // full 0.42.
        return TUBE_RADIUS * (WAIST + (1.0 - WAIST) * across * across);  // pinched middle, full ends
    }

    private static Vec3 ring(Vec3 u, Vec3 v, double angle, double radius) {
        return u.scale(Math.cos(angle) * radius).add(v.scale(Math.sin(angle) * radius));
    }

    private static void vertex(VertexConsumer buffer, PoseStack.Pose entry, Vec3 p) {
        buffer.addVertex(entry, (float) p.x, (float) p.y, (float) p.z)
                .setColor(GLUE_R, GLUE_G, GLUE_B, GLUE_ALPHA);
    }
}
