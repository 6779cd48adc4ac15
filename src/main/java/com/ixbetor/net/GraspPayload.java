/*
 * Tells clients which sub-level a caster holds, by UUID, together with a centre and half-extents
 * sent as doubles. The codec writes the var-int caster id, the UUID, then six doubles, and reads
 * them back in that order.
 */
package com.ixbetor.net;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

/**
 * Serveur → client : la coque tenue par un mage, à envelopper.
 * <p>
 * On transporte l'identifiant de la coque, un centre local et des demi-dimensions.
 */
public record GraspPayload(int casterId, UUID subLevelId, Vec3 localCentre, Vec3 halfExtent) implements CustomPacketPayload {

    public static final Type<GraspPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("ixbetor", "telekinesis_grasp")
    );

    /**
     * A UUID goes out as two longs, so after the var-int the body is a fixed 64 bytes: 16 for the
     * id and 48 for the two vectors. Java evaluates constructor arguments left to right, which
     * keeps the reads in write order.
     */
    public static final StreamCodec<FriendlyByteBuf, GraspPayload> STREAM_CODEC = StreamCodec.of(
            (buffer, payload) -> {
                buffer.writeVarInt(payload.casterId());
                buffer.writeUUID(payload.subLevelId());
                buffer.writeDouble(payload.localCentre().x);
                buffer.writeDouble(payload.localCentre().y);
                buffer.writeDouble(payload.localCentre().z);
                buffer.writeDouble(payload.halfExtent().x);
                buffer.writeDouble(payload.halfExtent().y);
                buffer.writeDouble(payload.halfExtent().z);
            },
            buffer -> new GraspPayload(
                    buffer.readVarInt(),
                    buffer.readUUID(),
                    new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble()),
                    new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble())
            )
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
