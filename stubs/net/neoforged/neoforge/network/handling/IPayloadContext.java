// Stand-in (stubs/) for NeoForge's IPayloadContext: the sender, and work run on the receiving
// side's main thread (this host has one thread, so it runs at once).
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.ServerPlayer;

public interface IPayloadContext {

    ServerPlayer player();

    default CompletableFuture<Void> enqueueWork(Runnable work) {
        work.run();
        return CompletableFuture.completedFuture(null);
    }
}
