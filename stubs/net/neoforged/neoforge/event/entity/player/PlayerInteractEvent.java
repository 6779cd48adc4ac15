// Stand-in (stubs/) for NeoForge's PlayerInteractEvent: a player's left clicks.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;

public class PlayerInteractEvent extends Event {
    private final ServerPlayer player;

    protected PlayerInteractEvent(ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer getEntity() {
        return player;
    }

    public Level getLevel() {
        return player.level();
    }

    /** A left click on a block. */
    public static class LeftClickBlock extends PlayerInteractEvent {
        public LeftClickBlock(ServerPlayer player) {
            super(player);
        }
    }

    /** A left click that hit neither a block nor an entity (client side). */
    public static class LeftClickEmpty extends PlayerInteractEvent {
        public LeftClickEmpty(ServerPlayer player) {
            super(player);
        }
    }
}
