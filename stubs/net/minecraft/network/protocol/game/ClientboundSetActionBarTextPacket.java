// Stand-in (stubs/) for Minecraft's action-bar packet: the text shown above the hotbar.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;

public record ClientboundSetActionBarTextPacket(Component text) {
}
