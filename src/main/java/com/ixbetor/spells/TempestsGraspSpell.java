package com.ixbetor.spells;

import com.ixbetor.compat.WindSchool;
import com.ixbetor.core.ArcaneMath;
import com.ixbetor.core.FarParticles;
import com.ixbetor.core.PhysicsMagic;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Tempest's Grasp &mdash; hauls the struck shard, or a creature nearer along the ray, toward the
 * caster. The pull on a shard is scaled through {@link ArcaneMath#massCompensation}, and an
 * off-centre hit also spins it. Living things around the target are dragged in as well.
 */
public class TempestsGraspSpell extends AbstractSpell {
    private static final ResourceLocation SPELL_ID =
            ResourceLocation.fromNamespaceAndPath("ixbetor", "tempests_grasp");

    private static final double BASE_REACH = 96.0;
    private static final double REACH_PER_LEVEL = 42.0;
    /** Pull at spell level 1, before mass compensation. */
    private static final double BASE_PULL = 0.09;
    private static final double PULL_PER_LEVEL = 0.05;
    /** Spin per unit of off-axis offset &mdash; a modest turn toward the caster. */
    private static final double SPIN_FACTOR = 0.02;
    private static final double SPIN_OFFSET_CAP = 12.0;

    private final DefaultConfig defaultConfig;

    /** Distance from which the particles are visible. */
    private static final double PARTICLE_VIEW_DISTANCE = 340.0;

    public TempestsGraspSpell() {
        defaultConfig = new DefaultConfig()
                .setMinRarity(SpellRarity.RARE)
                .setSchoolResource(WindSchool.orEvocation())
                .setMaxLevel(6)
                .setCooldownSeconds(20)
                .build();

        manaCostPerLevel = 8;
        baseSpellPower = 8;
        spellPowerPerLevel = 3;
        castTime = 60;
        baseManaCost = 60;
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
        return CastType.CONTINUOUS;
    }

    @Override
    public void onServerCastTick(Level level, int spellLevel, LivingEntity caster, MagicData playerMagicData) {
        if (level instanceof ServerLevel serverLevel) {
            Vec3 origin = caster.getEyePosition();
            Vec3 dir = caster.getLookAngle().normalize();
            // Reach grows by 42 per level past the first: level 1 gives 96 and level 6 gives 306.
            double range = BASE_REACH + REACH_PER_LEVEL * (spellLevel - 1);

            PhysicsMagic.RayHit hit = PhysicsMagic.raycastBody(serverLevel, origin, dir, range);
            // A living entity on the ray takes the pull if it is nearer than the shard.
            LivingEntity target = SpellWinds.findLivingAlongRay(serverLevel, caster, origin, dir, range);
            // A creature wins when no shard is hit, or when it is strictly nearer along the ray. A
            // tie goes to the shard.
            boolean mobWins = target != null
                    && (hit == null || SpellWinds.rayDistanceTo(target, origin, dir) < hit.distance());

            if (mobWins) {
                Vec3 feet = target.position();
                haulPrey(target, origin, spellLevel);
                // a small whirl sized to the creature rather than to a shard
                drawTornadoAt(serverLevel, feet, target.getBbHeight() * 2.0 + 4.0, 2.5);
                // The target stands exactly on the centre, so its own bystander pull has zero
                // distance and is skipped. It only receives haulPrey.
                suckBystanders(serverLevel, caster, feet, 6.0, spellLevel);
            } else if (hit != null) {
                haul(serverLevel, hit, origin, spellLevel);
                drawTornado(serverLevel, hit.body());
                // pull in whatever is standing around the shard
                Vec3 com = PhysicsMagic.worldCenterOf(hit.body());
                Vec3 extent = PhysicsMagic.worldExtentOf(hit.body());
                // The bystander radius is at least 6. A shard 20 wide in x or z gives 16.
                double bystanderRadius = Math.max(6.0, Math.max(extent.x, extent.z) * 0.8);
                suckBystanders(serverLevel, caster, com, bystanderRadius, spellLevel);
            }
        }
        super.onServerCastTick(level, spellLevel, caster, playerMagicData);
    }

    private void haul(ServerLevel level, PhysicsMagic.RayHit hit, Vec3 casterEye, int spellLevel) {
        Vec3 com = PhysicsMagic.worldCenterOf(hit.body());
        Vec3 toward = casterEye.subtract(com);
        double dist = toward.length();
        // With the caster's eye at the centre of mass there is no pull direction, so the spin is
        // skipped too.
        if (dist < 0.001) return;

        double m = PhysicsMagic.massOf(hit.body());
        // Before mass compensation, level 3 gives 0.09 + 0.10 = 0.19.
        double rated = (BASE_PULL + PULL_PER_LEVEL * (spellLevel - 1)) * ArcaneMath.massCompensation(m);

        // 1) the pull toward the caster, applied at the struck point
        Vec3 force = toward.scale(rated / dist);
        PhysicsMagic.impulseOnBody(level, hit.body(), hit.point(), force);

        // 2) the turn: the offset from the centre of mass, stripped of its part along the pull
        // axis, sets how hard the body spins.
        Vec3 axis = toward.scale(1.0 / dist);
        Vec3 offset = hit.point().subtract(com);
        // Removing the component along the pull axis leaves a lever perpendicular to it. Only that
        // part turns the body toward the caster.
        Vec3 lever = offset.subtract(axis.scale(offset.dot(axis)));
        // Offsets are capped at 12. A 20-block offset spins as if it were 12, giving 0.24 before
        // compensation.
        double arm = Math.min(lever.length(), SPIN_OFFSET_CAP);
        // Levers of 0.25 or less give no spin, which also keeps a near-zero vector from being
        // normalized.
        if (arm > 0.25) {
            // Both vectors are unit length and perpendicular, so the spin axis is unit length. Lever
            // × pull is the pull's own torque, so the spin adds to the turn the pull gives.
            Vec3 spinAxis = lever.normalize().cross(axis);
            double spin = SPIN_FACTOR * arm * ArcaneMath.massCompensation(m);
            PhysicsMagic.spinBody(level, hit.body(), spinAxis, spin);
        }
    }

    /** The pull on a creature rather than a shard: the level's pull times 1.6, without mass
     *  compensation. */
    private void haulPrey(LivingEntity prey, Vec3 casterEye, int spellLevel) {
        // Creatures get no mass compensation. Level 1 gives 0.144 and level 6 gives 0.544.
        double rated = (BASE_PULL + PULL_PER_LEVEL * (spellLevel - 1)) * 1.6;
        SpellWinds.suck(prey, casterEye, rated);
    }

    /** Every living entity within {@code radius} of {@code centre}, other than the caster,
     *  dragged toward the centre at 0.9 times the level's pull. */
    private void suckBystanders(ServerLevel level, LivingEntity caster, Vec3 centre, double radius, int spellLevel) {
        // Level 1 gives 0.081 per tick for each bystander.
        double rated = (BASE_PULL + PULL_PER_LEVEL * (spellLevel - 1)) * 0.9;
        for (LivingEntity e : SpellWinds.livingAround(level, caster, centre, radius)) {
            SpellWinds.suck(e, centre, rated);
        }
    }

    /**
     * The tempest made visible around a shard: a funnel standing on the body's bottom, sized from
     * its height and the wider of its horizontal extents.
     */
    private void drawTornado(ServerLevel level, ServerSubLevel body) {
        Vec3 com = PhysicsMagic.worldCenterOf(body);
        Vec3 extent = PhysicsMagic.worldExtentOf(body);
        double spread = Math.max(extent.x, extent.z);
        // The funnel stands on the body's lowest point, under its centre of mass.
        Vec3 footing = new Vec3(com.x, PhysicsMagic.worldBottomOf(body), com.z);
        // Height is at least 8 and top radius at least 2. A shard 5 tall and 6 wide gives height
        // 17 and radius 3.9.
        drawTornadoAt(level, footing, Math.max(8.0, extent.y * 2.2 + 6.0), Math.max(2.0, spread * 0.65));
    }

    /**
     * The funnel itself, standing on {@code footing}: rings of cloud particles whose radius grows
     * with height up to {@code topRadius}, twisting over time, plus puffs circling the base.
     */
    private void drawTornadoAt(ServerLevel level, Vec3 footing, double height, double topRadius) {
        double ground = footing.y;
        // Tied to game time, so the funnel turns 0.35 radians per tick and every cast tick draws
        // the same phase.
        double t = level.getGameTime() * 0.35;

        // the funnel: radius growing quadratically with height, so the bottom is narrow and the top broad
        final int levels = 16;
        final int rings = 5;
        for (int i = 0; i < levels; i++) {
            // Dividing by levels - 1 makes f run from exactly 0 at the bottom ring to exactly 1 at
            // the top.
            double f = i / (double) (levels - 1);
            // The radius runs from 12% of topRadius at the base to 100% at the top. Halfway up (f
            // = 0.5) it is 34%.
            double r = topRadius * (0.12 + 0.88 * f * f);
            double y = ground + height * f;
            // The top ring is twisted 5 radians past the bottom one, which gives the funnel its
            // spiral.
            double twist = t + f * 5.0;
            for (int k = 0; k < rings; k++) {
                // Five particles per ring, spaced 72 degrees apart.
                double a = twist + k * (Math.PI * 2.0 / rings);
                double x = footing.x + Math.cos(a) * r;
                double z = footing.z + Math.sin(a) * r;
                spark(level, ParticleTypes.CLOUD, x, y, z, 0.0, 0.0, 0.0, 0.0, 1);
            }
        }

        // puffs circling the base
        for (int k = 0; k < 6; k++) {
            // Six puffs spaced 60 degrees apart, circling 1.7 times faster than the funnel.
            double a = t * 1.7 + k * (Math.PI / 3.0);
            double r = topRadius * 0.3;
            spark(level, ParticleTypes.POOF, footing.x + Math.cos(a) * r, ground + 0.4, footing.z + Math.sin(a) * r, 0.0, 0.02, 0.0, 0.01, 1);
        }
    }

    /** Sends particles through {@link FarParticles} so they are visible from far away. */
    private void spark(ServerLevel level, ParticleOptions type,
                       double x, double y, double z, double dx, double dy, double dz, double speed, int count) {
        FarParticles.emit(level, type, PARTICLE_VIEW_DISTANCE, x, y, z, dx, dy, dz, speed, count);
    }
}
