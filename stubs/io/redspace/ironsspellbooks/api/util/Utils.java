// Stand-in (stubs/) for Iron's Spells' Utils: cancelling a player's cast on the server.
package io.redspace.ironsspellbooks.api.util;

import io.redspace.ironsspellbooks.api.magic.MagicData;

import net.minecraft.server.level.ServerPlayer;

public final class Utils {
    private Utils() {}

    public static void serverSideCancelCast(ServerPlayer player) {
        MagicData.getPlayerMagicData(player).resetCastingState();
    }
}
