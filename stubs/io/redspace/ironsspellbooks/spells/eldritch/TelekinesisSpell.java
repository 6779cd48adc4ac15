// Stand-in (stubs/) for Iron's Spells' Telekinesis: its pre-cast check finds a creature in view.
package io.redspace.ironsspellbooks.spells.eldritch;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastType;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class TelekinesisSpell extends AbstractSpell {
    private static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "telekinesis");
    /** Reach of the look, in blocks, at level 1 and per extra level. */
    private static final double BASE_RANGE = 12.0;
    private static final double RANGE_PER_LEVEL = 4.0;

    private final DefaultConfig config = new DefaultConfig().setMaxLevel(5).build();

    @Override
    public ResourceLocation getSpellResource() {
        return ID;
    }

    @Override
    public DefaultConfig getDefaultConfig() {
        return config;
    }

    @Override
    public CastType getCastType() {
        return CastType.CONTINUOUS;
    }

    /** True when a living entity other than the caster lies on the look within range. */
    public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) {
        double range = BASE_RANGE + RANGE_PER_LEVEL * (spellLevel - 1);
        Vec3 eye = entity.getEyePosition();
        Vec3 look = entity.getLookAngle();
        AABB reach = new AABB(eye, eye.add(look.scale(range))).inflate(1.0);
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, reach, e -> e != entity)) {
            for (double t = 0; t <= range; t += 0.1) {
                if (target.getBoundingBox().contains(eye.add(look.scale(t)))) return true;
            }
        }
        return false;
    }
}
