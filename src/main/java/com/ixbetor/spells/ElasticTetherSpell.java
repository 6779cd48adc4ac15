package com.ixbetor.spells;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Elastic Tether — two casts: aim at a point and cast to select it, aim at a second point and cast again to join them.
 * The two anchors are pulled together for 8 seconds, then released. Cast again while linked to cut the line early.
 * At least one end must be on a body; see {@link GlueBonds} for the bond itself.
 */
public class ElasticTetherSpell extends AbstractSpell {
    private static final ResourceLocation SPELL_ID = ResourceLocation.fromNamespaceAndPath("ixbetor", "elastic_tether");

    private static final int DURATION_TICKS = 160;     // 8 seconds linked
    private static final int SELECTION_TICKS = 400;    // 20 seconds to fire the second shot

    // Reach for picking either anchor.
    private static final double BASE_REACH = 60.0;
    private static final double REACH_PER_LEVEL = 20.0;
    /**
     * The cooldown is short because selecting, linking and cutting each take a separate cast.
     */
    private static final double COOLDOWN_SECONDS = 1.5;
    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.RARE)
            .setSchoolResource(SchoolRegistry.ENDER_RESOURCE)
            .setMaxLevel(6)
            .setCooldownSeconds(COOLDOWN_SECONDS)
            .build();

    public ElasticTetherSpell() {
        this.manaCostPerLevel = 3;
        this.baseSpellPower = 7;
        this.spellPowerPerLevel = 2;
        this.castTime = 0;
        this.baseManaCost = 22;
    }

    @Override
    public ResourceLocation getSpellResource() {
        return SPELL_ID;
    }

    @Override
    public DefaultConfig getDefaultConfig() {
        return defaultConfig;
    }

    @Override
    public CastType getCastType() {
        return CastType.INSTANT;
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        if (level instanceof ServerLevel serverLevel) {
            // A linked caster's cast always cuts. A caster holding only a selection falls through,
            // and the cast links.
            if (GlueBonds.isLinked(entity)) {
                // Cancel: snap the line.
                GlueBonds.cut(entity);
            } else {
                aimAndStick(serverLevel, entity, spellLevel);
            }
        }
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }

    private void aimAndStick(ServerLevel level, LivingEntity entity, int spellLevel) {
        // Reach is 60 blocks at level 1 and 160 at level 6.
        double reach = BASE_REACH + REACH_PER_LEVEL * (spellLevel - 1);
        SpellAim.Target target = SpellAim.pick(level, entity, reach, true);
        // A non-solid aim ends the press without changing anything: a miss neither selects nor
        // drops a pending selection.
        if (!target.isSolid()) return;
        GlueBonds.Anchor anchor = target.body() == null
                ? GlueBonds.Anchor.onWorld(target.point())
                : GlueBonds.Anchor.onBody(target.body(), target.point());

        if (GlueBonds.hasSelection(entity)) {
            // If link refuses (world-to-world or the same body twice), the selection stays pending
            // until its 400 ticks run out.
            GlueBonds.link(entity, anchor, DURATION_TICKS);
        } else {
            GlueBonds.select(level, entity, anchor, SELECTION_TICKS);
        }
    }
}
