// Stand-in (stubs/) for Iron's Spells' SpellOnCastEvent: a player casts a spell.
package io.redspace.ironsspellbooks.api.events;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.Event;

/**
 * A player's spell cast, posted as a plain Event that cannot be cancelled, unlike Iron's Spells'
 * event, which can be.
 */
public class SpellOnCastEvent extends Event {
    private final ServerPlayer player;
    private final String spellId;
    private final int spellLevel;

    public SpellOnCastEvent(ServerPlayer player, String spellId, int spellLevel) {
        this.player = player;
        this.spellId = spellId;
        this.spellLevel = spellLevel;
    }

    public ServerPlayer getEntity() {
        return player;
    }

    public String getSpellId() {
        return spellId;
    }

    public int getSpellLevel() {
        return spellLevel;
    }
}
