package com.ixbetor.client;

import com.ixbetor.net.GraspState;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.ryanhcode.sable.api.sublevel.ClientSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.ClientSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/**
 * Rend, pour {@link GraspState}, une colonne d'énergie autour des subLevels
 * tenus.
 *
 * <p>Le rayon déborde légèrement la demi-extension du subLevel pour que la colonne
 * entoure l'objet au lieu de se confondre avec ses faces.
 */
@EventBusSubscriber(modid = "ixbetor", value = Dist.CLIENT)
public final class GraspRenderer {

    /** Texture de swirl fournie par Iron's Spells. */
    private static final ResourceLocation SWIRL = ResourceLocation.fromNamespaceAndPath(
            "irons_spellbooks", "textures/entity/target/heal.png");

    /** Teinte magenta de la colonne. */
    private static final float TINT_R = 1.0f;
    private static final float TINT_G = 0.24f;
    private static final float TINT_B = 0.95f;

    /** Facteur appliqué à la demi-extension du subLevel. */
    private static final double SIZE_RATIO = 1.1;
    /** Marge ajoutée, en blocs. */
    private static final double CLEARANCE = 0.15;

    private GraspRenderer() {
    }

    /** Fait avancer l'état des poignées côté client à chaque tick. */
    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // Runs once per client tick, after the tick's own work, so the grasp state advances at the
        // game's tick rate rather than the frame rate.
        GraspState.tick();
    }

    /** Éviter que la poignée d'une session passée colore la suivante. */
    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // Without this reset, a grasp left over from the previous connection would still be drawn
        // on the next server.
        GraspState.clear();
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // Dessinée après les blocs translucides.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }
        // Returning here skips the buffer request, the render type and the batch flush entirely.
        if (GraspState.active().isEmpty()) {
            return; // rien en poignée : on ne touche même pas aux buffers
        }

        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel level = minecraft.level;
        if (level == null) {
            return;
        }

        // Fraction of the way between the last two ticks; renderPose uses it so the column moves
        // smoothly between ticks.
        float partialTick = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        // Both UV offsets are fixed at zero, so the swirl texture does not scroll from frame to
        // frame.
        RenderType swirl = RenderType.energySwirl(SWIRL, 0.0f, 0.0f);

        ClientSubLevelContainer container = SubLevelContainer.getContainer(level);
        PoseStack poseStack = event.getPoseStack();
        Vec3 camera = event.getCamera().getPosition();

        MultiBufferSource.BufferSource buffers = minecraft.renderBuffers().bufferSource();
        // One consumer is shared by every grasp, so all columns land in a single batch that is
        // flushed once below.
        VertexConsumer consumer = buffers.getBuffer(swirl);

        for (GraspState.Grasp grasp : GraspState.active()) {
            // Grasps are skipped when the container is null or the id has no client subLevel; the
            // other grasps still draw.
            SubLevel sub = container == null ? null : container.getSubLevel(grasp.subLevelId);
            if (!(sub instanceof ClientSubLevel client)) {
                continue; // subLevel absent côté client : pas de colonne
            }

            // renderPose est interpolée : le centre gardé en coordonnées locales
            // suit donc les blocs entre deux ticks serveur.
            Vec3 centre = client.renderPose(partialTick).transformPosition(grasp.localCentre);

            poseStack.pushPose();
            // The pose stack is relative to the camera at this stage, so the world position is
            // shifted by the camera position.
            poseStack.translate(centre.x - camera.x, centre.y - camera.y, centre.z - camera.z);
            drawColumn(poseStack, consumer, grasp.halfExtent);
            poseStack.popPose();
        }

        // Flushes only this render type, so the columns are drawn now instead of with a later
        // batch. This also runs when every grasp was skipped, which flushes an empty batch.
        buffers.endBatch(swirl);
    }

    /**
     * Faisceau vertical : quatre quads latéraux autour du centre.
     */
    private static void drawColumn(PoseStack poseStack, VertexConsumer consumer, Vec3 halfExtent) {
        PoseStack.Pose pose = poseStack.last();

        // Example: a half extent of 2 blocks gives 2 * 1.1 + 0.15 = 2.35.
        float hx = (float) (halfExtent.x * SIZE_RATIO + CLEARANCE);
        float hy = (float) (halfExtent.y * SIZE_RATIO + CLEARANCE);
        float hz = (float) (halfExtent.z * SIZE_RATIO + CLEARANCE);

        // Quatre coins horizontaux, rebouclés pour poser un quad par face latérale.
        float[][] corners = {
                { hx, hz }, { -hx, hz }, { -hx, -hz }, { hx, -hz }, { hx, hz }
        };

        // corners repeats its first entry at the end, so corners[i + 1] stays in bounds and the
        // fourth face closes the loop. The array must keep five entries for four faces.
        for (int i = 0; i < 4; i++) {
            float ax = corners[i][0];
            float az = corners[i][1];
            float bx = corners[i + 1][0];
            float bz = corners[i + 1][1];

            // Vertices go top A, bottom A, bottom B, top B. U runs 0 to 1 across each face, and V
            // runs 0 at the top to 1 at the bottom.
            vertex(consumer, pose, ax, hy, az, 0.0f, 0.0f);
            vertex(consumer, pose, ax, -hy, az, 0.0f, 1.0f);
            vertex(consumer, pose, bx, -hy, bz, 1.0f, 1.0f);
            vertex(consumer, pose, bx, hy, bz, 1.0f, 0.0f);
        }
    }

    private static void vertex(VertexConsumer consumer, PoseStack.Pose pose,
                               float x, float y, float z, float u, float v) {
        // Full-bright light and a fixed upward normal make the column look the same whatever the
        // world lighting or the face direction.
        consumer.addVertex(pose, x, y, z)
                .setColor(TINT_R, TINT_G, TINT_B, 1.0f)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(LightTexture.FULL_BRIGHT)
                .setNormal(pose, 0.0f, 1.0f, 0.0f);
    }
}
