// Stand-in (stubs/) for Iron's Spells' SpellRegistry: Iron's spell registry, holding its own
// Telekinesis and whatever other mods register.
package io.redspace.ironsspellbooks.api.registry;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.spells.eldritch.TelekinesisSpell;

import java.util.List;

import net.minecraft.core.Registry;

public final class SpellRegistry {
    public static final Registry<AbstractSpell> SPELL_REGISTRY_KEY = new Registry<>();

    static {
        AbstractSpell telekinesis = new TelekinesisSpell();
        SPELL_REGISTRY_KEY.register(telekinesis.getSpellResource(), telekinesis);
    }

    private SpellRegistry() {}

    /** Every registered spell; this host enables them all. */
    public static List<AbstractSpell> getEnabledSpells() {
        return List.copyOf(SPELL_REGISTRY_KEY.values());
    }
}
