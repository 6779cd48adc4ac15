package com.ixbetor.spells;

import com.ixbetor.compat.WindSchool;
import com.ixbetor.core.ArcaneMath;
import com.ixbetor.core.FarParticles;
import com.ixbetor.core.PhysicsMagic;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Maelstrom : sort instantané qui aspire vers le lanceur, dans un cône suivant
 * son regard, les créatures et les sous-structures Sable à portée.
 *
 * Les entités sont traitées par {@link SpellWinds#suck} ; les sous-structures
 * Sable reçoivent une impulsion compensée par leur masse.
 */
public class MaelstromSpell extends AbstractSpell {

    private static final ResourceLocation SPELL_ID =
            ResourceLocation.fromNamespaceAndPath("ixbetor", "maelstrom");

    private static final double BASE_RANGE = 14.0;
    private static final double RANGE_PER_LEVEL = 4.0;
    /** Portée d'affichage des particules, en blocs. */
    private static final double PARTICLE_VIEW_DISTANCE = 80.0;

    /** Demi-angle d'ouverture du cône : ~57° (cos 0.55). */
    private static final double CONE_COSINE = 0.55;
    /** Rayon de l'anneau engouffre d'aspiration, exprime en fraction de la portee. */
    private static final double CONE_SPREAD = 0.3;

    /** Force d'aspiration appliquée aux créatures. */
    private static final double BASE_ENTITY_PULL = 0.55;
    private static final double ENTITY_PULL_PER_LEVEL = 0.12;

    /** Impulsion appliquée aux coques. */
    private static final double BASE_BODY_PULL = 0.30;
    private static final double BODY_PULL_PER_LEVEL = 0.10;

    private final DefaultConfig defaultConfig;

    public MaelstromSpell() {
        this.defaultConfig = new DefaultConfig()
                .setMinRarity(SpellRarity.UNCOMMON)
                .setSchoolResource(WindSchool.orEvocation())
                .setMaxLevel(8)
                .setCooldownSeconds(9)
                .build();
        this.manaCostPerLevel = 5;
        this.baseSpellPower = 6;
        this.spellPowerPerLevel = 2;
        this.castTime = 0; // instantané
        this.baseManaCost = 35;
    }

    @Override public ResourceLocation getSpellResource() { return SPELL_ID; }
    @Override public DefaultConfig getDefaultConfig() { return defaultConfig; }
    @Override public CastType getCastType() { return CastType.INSTANT; }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity,
                        CastSource castSource, MagicData playerMagicData) {

        if (level instanceof ServerLevel serverLevel) {
            Vec3 origin = entity.getEyePosition();
            Vec3 look = entity.getLookAngle().normalize();
            // Level 1 reaches 14 blocks and level 8 reaches 14 + 4 × 7 = 42.
            double range = BASE_RANGE + RANGE_PER_LEVEL * (spellLevel - 1);

            suckCreatures(serverLevel, entity, origin, look, range, spellLevel);
            suckStructures(serverLevel, entity, origin, look, range, spellLevel);
            drawInrushCone(serverLevel, origin, look, range);
        }
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }

    private void suckCreatures(ServerLevel level, LivingEntity caster, Vec3 origin,
                                Vec3 look, double range, int spellLevel) {
        // Creatures get 0.55 at level 1 and 1.39 at level 8.
        double pull = BASE_ENTITY_PULL + ENTITY_PULL_PER_LEVEL * (spellLevel - 1);
        for (LivingEntity target : SpellWinds.livingAround(level, caster, origin, range)) {
            // Cible à mi-hauteur : un mob au ras du sol ne doit pas éviter le cône par ses pieds
            Vec3 where = target.position().add(0, target.getBbHeight() * 0.5, 0);
            if (!insideCone(origin, look, where)) continue;
            // The cone test uses mid-height, but the falloff distance is measured from the feet.
            double distance = target.position().distanceTo(origin);
            SpellWinds.suck(target, origin, pull * ArcaneMath.falloff(distance, range));
        }
    }

    private void suckStructures(ServerLevel level, LivingEntity caster, Vec3 origin,
                                 Vec3 look, double range, int spellLevel) {
        // Hulls get 0.30 at level 1 and 1.00 at level 8.
        double pull = BASE_BODY_PULL + BODY_PULL_PER_LEVEL * (spellLevel - 1);
        // The search sphere sits halfway along the look with radius range / 2 + 1, so it spans the
        // cone axis from the eye to full range with one block of slack.
        Vec3 focus = origin.add(look.scale(range * 0.5));
        ServerSubLevel host = PhysicsMagic.bodyOf(caster);
        for (ServerSubLevel body : PhysicsMagic.bodiesNear(level, focus, range * 0.5 + 1.0)) {
            if (body == host) continue; // the caster's own hull is never pulled
            Vec3 bodyCentre = PhysicsMagic.worldCenterOf(body);
            // Only the body's centre is tested, so a hull partly inside the cone is skipped when
            // its centre is outside.
            if (!insideCone(origin, look, bodyCentre)) continue;

            Vec3 toCaster = origin.subtract(bodyCentre);
            double distance = toCaster.length();
            if (distance < 0.001) continue;
            double attenuation = ArcaneMath.falloff(distance, range);
            if (attenuation <= 0.0) continue;

            double magnitude = pull * attenuation * ArcaneMath.massCompensation(PhysicsMagic.massOf(body));
            // toCaster / distance is a unit vector toward the eye, so the impulse size is
            // magnitude.
            PhysicsMagic.impulseOnBody(level, body, bodyCentre,
                    toCaster.scale(magnitude / distance));
        }
    }

    /** Vrai si le point est dans le cone d'afflux (base sur le regard du lanceur). */
    private boolean insideCone(Vec3 origin, Vec3 look, Vec3 point) {
        Vec3 offset = point.subtract(origin);
        double distance = offset.length();
        if (distance < 0.001) return true; // contre le lanceur : toujours engouffre
        // Both vectors are unit length here, so the dot product is the cosine of the angle off the
        // look. The look is normalised in onCast.
        return offset.scale(1.0 / distance).dot(look) >= CONE_COSINE;
    }

    /** Anneaux de particules le long du cône, dirigées vers le lanceur. */
    private void drawInrushCone(ServerLevel level, Vec3 origin, Vec3 look, double range) {
        // Base orthonormée perpendiculaire au regard.
        Vec3 side = Math.abs(look.y) > 0.99
                ? new Vec3(1, 0, 0)
                : new Vec3(0, 1, 0);
        // Crossing with the up axis would give a near-zero vector when looking almost straight up
        // or down, which is why the x axis is used then.
        Vec3 u = look.cross(side).normalize();
        // look and u are perpendicular unit vectors, so v completes the orthonormal basis.
        Vec3 v = look.cross(u).normalize();

        int rings = 14;
        int perRing = 6;
        for (int i = 0; i < rings; i++) {
            // i stops at rings - 1, so the first ring sits at the eye and the last at 13/14 of the
            // range.
            double along = range * (i / (double) rings);
            // (along / range) × range is just along, so the radius grows 0.3 per block, reaching
            // 6.6 blocks at along = 21.
            double radius = 0.3 + (along / range) * range * CONE_SPREAD;
            for (int k = 0; k < perRing; k++) {
                // The along × 0.2 offset turns each ring a little further than the last, which
                // gives a spiral.
                double angle = k * (2 * Math.PI / perRing) + along * 0.2;
                Vec3 ring = u.scale(Math.cos(angle) * radius).add(v.scale(Math.sin(angle) * radius));
                Vec3 p = origin.add(look.scale(along)).add(ring);
                // Velocity is the reversed look, so the puffs drift toward the caster. This emits
                // 14 × 6 = 84 particles per cast.
                FarParticles.emit(level, ParticleTypes.POOF, PARTICLE_VIEW_DISTANCE,
                        p.x, p.y, p.z, -look.x, -look.y, -look.z, 0.05, 0);
            }
        }
    }
}
