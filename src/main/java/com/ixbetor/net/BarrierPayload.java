/*
 * Carries one caster's barrier centre and radius from server to client. The stream codec writes
 * the caster id as a var-int, then four doubles, and the decoder reads them back in that same
 * order to rebuild the record.
 */
package com.ixbetor.net;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

/**
 * Serveur → client : la barrière d'un mage (centre et rayon), à afficher.
 */
public record BarrierPayload(int casterId, Vec3 centre, double radius) implements CustomPacketPayload {

    public static final Type<BarrierPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("ixbetor", "kinetic_barrier")
    );

    /**
     * The reader must take the fields in exactly the write order: centre x, y, z, then radius.
     * Reordering either side would shift every following value.
     */
    public static final StreamCodec<FriendlyByteBuf, BarrierPayload> STREAM_CODEC = StreamCodec.of(
            (buffer, payload) -> {
                buffer.writeVarInt(payload.casterId());
                buffer.writeDouble(payload.centre().x);
                buffer.writeDouble(payload.centre().y);
                buffer.writeDouble(payload.centre().z);
                buffer.writeDouble(payload.radius());
            },
            buffer -> new BarrierPayload(
                    buffer.readVarInt(),
                    new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble()),
                    buffer.readDouble()
            )
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
