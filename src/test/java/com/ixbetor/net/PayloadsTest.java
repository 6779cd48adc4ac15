/*
 * Round-trips each network payload through its StreamCodec and compares before and after by
 * toString. It then checks that the client copies of barrier, glue and grasp states expire when
 * not refreshed, and are cleared at once on logout.
 */
package com.ixbetor.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixbetor.HostTest;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;

class PayloadsTest extends HostTest {

    private static <T> T roundTrip(StreamCodec<FriendlyByteBuf, T> codec, T payload) {
        // Writes into a fresh buffer and then reads from that same buffer. A codec that reads its
        // fields in a different order or number than it writes fails the comparison.
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        codec.encode(buffer, payload);
        return codec.decode(buffer);
    }

    @Test
    void eachCodecReadsBackWhatItWrote() {
        BarrierPayload barrier = new BarrierPayload(300, new Vec3(1.5, -2.25, 3), 12.5);
        assertEquals(barrier.toString(), roundTrip(BarrierPayload.STREAM_CODEC, barrier).toString());
        // The negative id -7 and the true flag check that the sign and the boolean survive.
        GluePayload glue = new GluePayload(-7, new Vec3(1, 2, 3), new Vec3(-4, 5.5, 6), true);
        assertEquals(glue.toString(), roundTrip(GluePayload.STREAM_CODEC, glue).toString());
        GraspPayload grasp = new GraspPayload(9, UUID.randomUUID(), new Vec3(0.5, 1, 1.5), new Vec3(2, 3, 4));
        assertEquals(grasp.toString(), roundTrip(GraspPayload.STREAM_CODEC, grasp).toString());
        // assertSame: decoding the cancel payload gives back the singleton, not a new instance.
        assertSame(GlueCancelPayload.INSTANCE, roundTrip(GlueCancelPayload.STREAM_CODEC, GlueCancelPayload.INSTANCE));
    }

    @Test
    void clientStatesDropWhatIsNotResentOnTheThirdTickAndEverythingOnLogout() {
        List<Runnable> refreshes = List.of(
                () -> BarrierState.refresh(1, Vec3.ZERO, 5),
                () -> GlueState.refresh(1, Vec3.ZERO, Vec3.ZERO, false),
                () -> GraspState.refresh(1, UUID.randomUUID(), Vec3.ZERO, Vec3.ZERO));
        // Each state is refreshed once with id 1. It outlives two ticks and is gone on the third,
        // so a refresh keeps an entry alive for two ticks.
        refreshes.forEach(Runnable::run);
        world.tick(2);
        assertEquals(List.of(1, 1, 1), List.of(BarrierState.active().size(), GlueState.active().size(), GraspState.active().size()));
        world.tick(1);
        assertTrue(BarrierState.active().isEmpty() && GlueState.active().isEmpty() && GraspState.active().isEmpty());

        refreshes.forEach(Runnable::run);
        // Posting the logout event empties all three states with no tick needed.
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        assertTrue(BarrierState.active().isEmpty() && GlueState.active().isEmpty() && GraspState.active().isEmpty());
    }
}
