/*
 * Sends one bond's two world endpoints and its linked flag from server to client, keyed by an
 * integer bond id. The codec writes the id as a var-int, then six doubles, then a boolean, and
 * decodes them in that same order.
 */
package com.ixbetor.net;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

/**
 * Serveur → client : un lien à dessiner, de {@code from} à {@code to}.
 */
public record GluePayload(int bondId, Vec3 from, Vec3 to, boolean linked) implements CustomPacketPayload {

    public static final Type<GluePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("ixbetor", "glue_bond")
    );

    /**
     * After the var-int the body is a fixed 49 bytes: six 8-byte doubles for from and to, then one
     * byte for linked. The decoder's first Vec3 must read from and its second must read to.
     */
    public static final StreamCodec<FriendlyByteBuf, GluePayload> STREAM_CODEC = StreamCodec.of(
            (buffer, payload) -> {
                buffer.writeVarInt(payload.bondId());
                buffer.writeDouble(payload.from().x);
                buffer.writeDouble(payload.from().y);
                buffer.writeDouble(payload.from().z);
                buffer.writeDouble(payload.to().x);
                buffer.writeDouble(payload.to().y);
                buffer.writeDouble(payload.to().z);
                buffer.writeBoolean(payload.linked());
            },
            buffer -> new GluePayload(
                    buffer.readVarInt(),
                    new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble()),
                    new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble()),
                    buffer.readBoolean()
            )
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
