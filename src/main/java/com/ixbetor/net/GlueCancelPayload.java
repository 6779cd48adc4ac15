/*
 * Empty client-to-server signal. The codec writes no bytes, and decoding returns the shared
 * INSTANCE, so the packet type alone carries the meaning.
 */
package com.ixbetor.net;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Client → serveur : le joueur a ANNULÉ sa sélection de liens sans rien coller.
 */
public record GlueCancelPayload() implements CustomPacketPayload {

    public static final GlueCancelPayload INSTANCE = new GlueCancelPayload();

    public static final Type<GlueCancelPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("ixbetor", "glue_cancel")
    );

    /**
     * The record has no fields, so nothing is read from the buffer and every decoded packet is the
     * same object.
     */
    public static final StreamCodec<FriendlyByteBuf, GlueCancelPayload> STREAM_CODEC = StreamCodec.of(
            (buffer, payload) -> {},
            buffer -> INSTANCE
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
