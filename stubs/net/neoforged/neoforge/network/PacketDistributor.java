// Stand-in (stubs/) for NeoForge's PacketDistributor: each payload goes through its codec into a
// buffer and back out, then to the receiving side's registered handler.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Calls the registered handler at once, in the same call and thread, after a codec round trip;
 * NeoForge's distributor sends packets over network connections instead.
 */
public final class PacketDistributor {
    private PacketDistributor() {}

    public static void sendToPlayersNear(ServerLevel level, ServerPlayer excluded, double x, double y, double z,
                                         double radius, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        for (ServerPlayer player : level.players()) {
            if (player != excluded && player.distanceToSqr(x, y, z) < radius * radius) {
                deliver(true, player, payload, payloads);
            }
        }
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        deliver(false, Minecraft.getInstance().player, payload, payloads);
    }

    private static void deliver(boolean toClient, ServerPlayer player, CustomPacketPayload payload,
                                CustomPacketPayload... payloads) {
        deliverOne(toClient, player, payload);
        for (CustomPacketPayload other : payloads) deliverOne(toClient, player, other);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliverOne(boolean toClient, ServerPlayer player,
                                                                   CustomPacketPayload payload) {
        var registration = (PayloadRegistrar.Registration<T>) PayloadRegistrar.registered(payload.type(), toClient);
        if (registration == null) {
            throw new IllegalStateException("No handler registered for payload " + payload.type().id());
        }
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        registration.codec().encode(buffer, (T) payload);
        registration.handler().handle(registration.codec().decode(buffer), () -> player);
    }
}
