// Stand-in (stubs/) for Iron's Spells' AbstractSpell: the fields a spell sets, its levels, and
// the host's hooks, which do nothing in the base class.
package io.redspace.ironsspellbooks.api.spells;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class AbstractSpell {
    protected int manaCostPerLevel;
    protected int baseSpellPower;
    protected int spellPowerPerLevel;
    protected int castTime;
    protected int baseManaCost;

    public abstract ResourceLocation getSpellResource();

    public abstract DefaultConfig getDefaultConfig();

    public abstract CastType getCastType();

    public String getSpellId() {
        return getSpellResource().toString();
    }

    public int getMinLevel() {
        return 1;
    }

    /**
     * Reads the maximum from the spell's default config, where Iron's Spells reads it from its
     * server config.
     */
    public int getMaxLevel() {
        return getDefaultConfig().maxLevel;
    }

    public int getCastTime() {
        return castTime;
    }

    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
    }

    public void onServerCastTick(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) {
    }
}
