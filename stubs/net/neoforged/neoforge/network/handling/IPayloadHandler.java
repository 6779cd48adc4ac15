// Stand-in (stubs/) for NeoForge's IPayloadHandler: what a side does with a received payload.
package net.neoforged.neoforge.network.handling;

public interface IPayloadHandler<T> {
    void handle(T payload, IPayloadContext context);
}
