package com.ixbetor.net;

import com.ixbetor.spells.GlueBonds;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Toute la couche réseau d'Ixbetor en UN seul endroit.
 */
public final class IxbetorNetwork {

    /** Version du protocole réseau. */
    private static final String PROTOCOL_VERSION = "4";

    private IxbetorNetwork() {}

    public static void register(RegisterPayloadHandlersEvent event) {
        // Client and server must register the same version. Raise it whenever a payload's codec or
        // identifier changes.
        PayloadRegistrar registrar = event.registrar(PROTOCOL_VERSION);

        // Serveur → client : la barrière autour d'un mage, à afficher.
        registrar.playToClient(BarrierPayload.TYPE, BarrierPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(
                        () -> BarrierState.refresh(payload.casterId(), payload.centre(), payload.radius())
                )
        );

        // Client → serveur : le joueur a annulé ses liens sans coller.
        registrar.playToServer(GlueCancelPayload.TYPE, GlueCancelPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(
                        () -> GlueBonds.cancelSelection(context.player())
                )
        );

        // Serveur → client : un lien à dessiner.
        registrar.playToClient(GluePayload.TYPE, GluePayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(
                        () -> GlueState.refresh(
                                payload.bondId(), payload.from(), payload.to(), payload.linked())
                )
        );

        // Serveur → client : la coque qu'on tient, à envelopper.
        registrar.playToClient(GraspPayload.TYPE, GraspPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(
                        () -> GraspState.refresh(
                                payload.casterId(), payload.subLevelId(),
                                payload.localCentre(), payload.halfExtent())
                )
        );
    }
}
