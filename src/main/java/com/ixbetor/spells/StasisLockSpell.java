package com.ixbetor.spells;

import com.ixbetor.core.FarParticles;
import com.ixbetor.core.PhysicsMagic;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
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
 * Stasis Lock: while the spell is held, the shard under the caster's gaze is lifted slightly
 * and its linear and angular motion are damped each tick, so it slows to a hover.
 */
public class StasisLockSpell extends AbstractSpell {
    private static final ResourceLocation SPELL_ID =
            ResourceLocation.fromNamespaceAndPath("ixbetor", "stasis_lock");

    private static final double BASE_REACH = 40.0;
    private static final double REACH_PER_LEVEL = 15.0;

    /** Linear damping passed to the body each tick. */
    private static final double LINEAR_DRAG = 0.5;
    /** Angular damping passed to the body each tick. */
    private static final double ANGULAR_DRAG = 0.4;

    /** Upward impulse per unit of mass applied each tick. */
    private static final double LEVITATION = 0.03;

    private final DefaultConfig defaultConfig;

    /** Distance from which the particles are visible. */
    private static final double PARTICLE_VIEW_DISTANCE = 200.0;

    public StasisLockSpell() {
        defaultConfig = new DefaultConfig()
                .setMinRarity(SpellRarity.RARE)
                .setSchoolResource(SchoolRegistry.ENDER_RESOURCE)
                .setMaxLevel(6)
                .setCooldownSeconds(18)
                .build();

        manaCostPerLevel = 6;
        baseSpellPower = 6;
        spellPowerPerLevel = 2;
        castTime = 70;
        baseManaCost = 45;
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
            // Reach grows by 15 per level past the first: level 1 gives 40 and level 6 gives 115.
            double range = BASE_REACH + REACH_PER_LEVEL * (spellLevel - 1);

            PhysicsMagic.RayHit hit = PhysicsMagic.raycastBody(serverLevel, origin, dir, range);
            if (hit == null) {
                // The tick still goes to the base class when no shard is hit.
                super.onServerCastTick(level, spellLevel, caster, playerMagicData);
                return;
            }

            // Speed is read before the lift and damping, so the halo reflects the motion at the
            // start of the tick.
            double speed = PhysicsMagic.linearSpeedOf(hit.body());
            double mass = PhysicsMagic.massOf(hit.body());
            Vec3 com = PhysicsMagic.worldCenterOf(hit.body());

            // Lift at the centre of mass, then bleed linear and angular momentum.
            Vec3 lift = new Vec3(0.0, LEVITATION * mass, 0.0);
            // The lift is scaled by mass, so the upward push per unit of mass stays 0.03 for light
            // and heavy shards alike.
            PhysicsMagic.impulseOnBody(serverLevel, hit.body(), com, lift);
            PhysicsMagic.dampBody(serverLevel, hit.body(), LINEAR_DRAG, ANGULAR_DRAG);

            Vec3 size = PhysicsMagic.worldExtentOf(hit.body());
            drawStasisLink(serverLevel, origin, hit.point());
            drawStasisHalo(serverLevel, com, size, speed * LINEAR_DRAG);
        }
        super.onServerCastTick(level, spellLevel, caster, playerMagicData);
    }

    /** A line of particles from the caster's eye to the struck point. */
    private void drawStasisLink(ServerLevel level, Vec3 from, Vec3 to) {
        Vec3 d = to.subtract(from);
        double len = d.length();
        if (len < 0.001) return;
        // Samples are clamped to 6..50 and both ends are drawn. A 20-block link gives 16 samples
        // and 17 particles.
        int samples = (int) Math.min(50, Math.max(6, len * 0.8));
        for (int i = 0; i <= samples; i++) {
            Vec3 p = from.add(d.scale(i / (double) samples));
            spark(level, ParticleTypes.REVERSE_PORTAL, p.x, p.y, p.z, 0.05, 0.05, 0.05, 0.0, 1);
        }
    }

    /** A shell of particles on the six faces around the struck body &mdash; the hold made visible. */
    private void drawStasisHalo(ServerLevel level, Vec3 centre, Vec3 size, double relativeSpeed) {
        // Each half-extent is padded by 0.8 so the shell stands clear of the body.
        double rx = size.x * 0.5 + 0.8;
        double ry = size.y * 0.5 + 0.8;
        double rz = size.z * 0.5 + 0.8;
        // 8*(rx*ry+ry*rz+rz*rx) is the surface area of a box with half-sizes rx, ry and rz. A
        // 1x1x1 body gives radii of 1.3, an area of 40.56, and 2.43 after coverage.
        double surface = 8.0 * (rx * ry + ry * rz + rz * rx) * SURFACE_COVERAGE;
        // Moving shards draw more particles. With the 2.43 above and a speed of 0.5 (0.25 after
        // drag, adding 15), the count is 17, then clamped to 12..80.
        int count = (int) Math.min(PARTICLES_MAX, Math.max(PARTICLES_MIN,
                Math.round(surface + relativeSpeed * PARTICLES_PER_SPEED)));
        // Integer division drops the remainder, so 17 particles give 2 per face. At least 1 is
        // always drawn.
        int perFace = Math.max(1, count / FACES);
        // s is -1 and then +1, giving each pair of opposite faces.
        for (int s = -1; s <= 1; s += 2) {
            spark(level, ParticleTypes.WITCH, centre.x + s * rx, centre.y, centre.z,
                    FACE_THICKNESS, ry * FACE_SPREAD, rz * FACE_SPREAD, 0.0, perFace);
            spark(level, ParticleTypes.WITCH, centre.x, centre.y + s * ry, centre.z,
                    rx * FACE_SPREAD, FACE_THICKNESS, rz * FACE_SPREAD, 0.0, perFace);
            spark(level, ParticleTypes.WITCH, centre.x, centre.y, centre.z + s * rz,
                    rx * FACE_SPREAD, ry * FACE_SPREAD, FACE_THICKNESS, 0.0, perFace);
        }
    }

    /** Sends particles through {@link FarParticles} so they are visible from far away. */
    private void spark(ServerLevel level, ParticleOptions type,
                       double x, double y, double z, double dx, double dy, double dz, double speed, int count) {
        FarParticles.emit(level, type, PARTICLE_VIEW_DISTANCE, x, y, z, dx, dy, dz, speed, count);
    }

    private static final double SURFACE_COVERAGE = 0.06;
    private static final int PARTICLES_MIN = 12;
    private static final int PARTICLES_MAX = 80;
    private static final double PARTICLES_PER_SPEED = 60.0;
    private static final int FACES = 6;
    private static final double FACE_SPREAD = 0.5;
    private static final double FACE_THICKNESS = 0.1;
}
