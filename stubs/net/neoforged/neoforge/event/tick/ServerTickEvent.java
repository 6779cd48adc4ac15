// Stand-in (stubs/) for NeoForge's ServerTickEvent: posted around each server tick.
package net.neoforged.neoforge.event.tick;

import net.neoforged.bus.api.Event;

public class ServerTickEvent extends Event {
    public static class Post extends ServerTickEvent {
    }
}
