// Stand-in (stubs/) for Minecraft's ServerLevel: the server world, its players and the particles sent to them.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {

    public ServerLevel() {
        super(false);
    }

    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (entity instanceof ServerPlayer player) players.add(player);
        }
        return players;
    }

    public Entity getEntity(UUID id) {
        for (Entity entity : getAllEntities()) {
            if (entity.getUUID().equals(id)) return entity;
        }
        return null;
    }

    /** Counts one batch of {@code type} as sent to that player's client. */
    public <T extends ParticleOptions> boolean sendParticles(ServerPlayer player, T type, boolean longDistance,
                                                             double x, double y, double z, int count,
                                                             double dx, double dy, double dz, double speed) {
        player.connection.particles.merge(type, 1, Integer::sum);
        return true;
    }
}
