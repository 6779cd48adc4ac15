// Stand-in (stubs/) for Minecraft's player connection: keeps what the server sent to this player.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.particles.ParticleOptions;

public class ServerGamePacketListenerImpl {
    public final List<Object> sent = new ArrayList<>();
    /** Particle batches received, per particle type. */
    public final Map<ParticleOptions, Integer> particles = new HashMap<>();

    public void send(Object packet) {
        sent.add(packet);
    }
}
