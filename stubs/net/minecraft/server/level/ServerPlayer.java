// Stand-in (stubs/) for Minecraft's ServerPlayer: a player-sized entity with a connection.
package net.minecraft.server.level;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.LivingEntity;

public class ServerPlayer extends LivingEntity {
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl();

    public ServerPlayer(ServerLevel level) {
        super(level, 0.6F, 1.8F);
    }

    @Override
    public float getEyeHeight() {
        return 1.62F;
    }
}
