// Stand-in (stubs/) for NeoForge's AttackEntityEvent: a player attacks an entity.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.Event;

public class AttackEntityEvent extends Event {
    private final ServerPlayer player;

    public AttackEntityEvent(ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer getEntity() {
        return player;
    }
}
