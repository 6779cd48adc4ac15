package com.ixbetor.client;

import com.ixbetor.Ixbetor;
import com.ixbetor.net.GlueCancelPayload;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * A bare left-click (hitting nothing) sends {@link GlueCancelPayload} to the server, asking it
 * to release the player's glue.
 */
@EventBusSubscriber(value = Dist.CLIENT, modid = Ixbetor.MODID)
public final class GlueInput {

    /** Tracked so nothing is sent while disconnected. */
    private static boolean loggedIn = true;

    private GlueInput() {}

    /**
     * This fires only when a left click hits neither a block nor an entity.
     */
    @SubscribeEvent
    public static void onLeftClickEmpty(PlayerInteractEvent.LeftClickEmpty event) {
        // The flag starts true and is cleared on logout, so clicks on the title screen or between
        // worlds send nothing.
        if (!loggedIn) return;
        PacketDistributor.sendToServer(GlueCancelPayload.INSTANCE);
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        loggedIn = false;
    }

    @SubscribeEvent
    public static void onLoggingIn(ClientPlayerNetworkEvent.LoggingIn event) {
        loggedIn = true;
    }
}
