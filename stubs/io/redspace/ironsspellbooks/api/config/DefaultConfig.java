// Stand-in (stubs/) for Iron's Spells' DefaultConfig: a spell's default settings, of which this
// host reads only the maximum level.
package io.redspace.ironsspellbooks.api.config;

import io.redspace.ironsspellbooks.api.spells.SpellRarity;

import net.minecraft.resources.ResourceLocation;

public class DefaultConfig {
    public int maxLevel;

    public DefaultConfig setMinRarity(SpellRarity rarity) {
        return this;
    }

    public DefaultConfig setSchoolResource(ResourceLocation school) {
        return this;
    }

    public DefaultConfig setMaxLevel(int level) {
        maxLevel = level;
        return this;
    }

    public DefaultConfig setCooldownSeconds(double seconds) {
        return this;
    }

    public DefaultConfig build() {
        return this;
    }
}
