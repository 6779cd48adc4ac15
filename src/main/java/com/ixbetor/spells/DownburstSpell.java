package com.ixbetor.spells;

import com.ixbetor.compat.WindSchool;
import com.ixbetor.core.FarParticles;
import com.ixbetor.core.PhysicsMagic;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Downburst — a straight-down column of wind. While the caster charges, the target area is marked; on release every
 * vessel inside the column above the aimed point is slammed <em>downward</em> with an impulse scaled by its mass.
 * The column always falls vertically, however the caster is tilted.
 */
public class DownburstSpell extends AbstractSpell {
    /**
     * Registry id of this spell; changing it orphans any stored reference to the old id.
     */
    private static final ResourceLocation SPELL_ID = ResourceLocation.fromNamespaceAndPath("ixbetor", "downburst");

    // Aiming the slam.
    private static final double BASE_AIM_RANGE = 35.0;
    /**
     * Aim reach grows 25 blocks a level: 35 at level 1, 160 at level 6.
     */
    private static final double AIM_RANGE_PER_LEVEL = 25.0;

    // The column: a disc around the impact point, extending upward.
    private static final double BASE_RADIUS = 15.0;
    /**
     * Radius is 15 at level 1 and 30 at level 6. Column height is 32 at level 1 and 62 at level 6.
     */
    private static final double RADIUS_PER_LEVEL = 3.0;
    private static final double BASE_COLUMN_HEIGHT = 32.0;
    private static final double COLUMN_HEIGHT_PER_LEVEL = 6.0;
    /** How far below the impact point a body's centre can sit and still be slammed. */
    private static final double COLUMN_DEPTH = 4.0;
    private static final double PARTICLE_VIEW_DISTANCE = 320.0;
    /** The marker at the centre of the aimed area. */
    private static final double CENTRE_RING_RADIUS = 0.5;
    private static final int CENTRE_RING_PUFFS = 4;
    private static final int CENTRE_COLUMN_PUFFS = 4;
    private static final double CENTRE_COLUMN_HEIGHT = 5.0;
    /**
     * Game ticks for one pass of the centre gusts from the top of their column to the bottom (see
     * drawCentreMark).
     */
    private static final int CENTRE_DESCENT_PERIOD = 20;

    // Downward slam, applied once as an impulse scaled by mass.
    private static final double BASE_SLAM = 1.8;
    /**
     * Slam is 1.8 at level 1 and 3.8 at level 6.
     */
    private static final double SLAM_PER_LEVEL = 0.4;

    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.RARE)
            .setSchoolResource(WindSchool.orEvocation())
            .setMaxLevel(6)
            .setCooldownSeconds(24)
            .build();

    public DownburstSpell() {
        this.manaCostPerLevel = 7;
        this.baseSpellPower = 7;
        this.spellPowerPerLevel = 2;
        this.castTime = 30;
        this.baseManaCost = 50;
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
        return CastType.LONG;
    }

    @Override
    public void onServerCastTick(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) {
        if (level instanceof ServerLevel serverLevel) {
            // The aim is re-picked every tick, so the marker follows the caster's view. The slam
            // re-aims at release, so it lands where the caster looks at that moment.
            Vec3 impact = aimPoint(serverLevel, entity, spellLevel);
            drawTargetRing(serverLevel, impact, radiusFor(spellLevel), columnHeightFor(spellLevel));
        }
        super.onServerCastTick(level, spellLevel, entity, playerMagicData);
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        if (level instanceof ServerLevel serverLevel) {
            Vec3 impact = aimPoint(serverLevel, entity, spellLevel);
            double radius = radiusFor(spellLevel);
            double columnHeight = columnHeightFor(spellLevel);
            double slam = BASE_SLAM + SLAM_PER_LEVEL * (spellLevel - 1);

            for (ServerSubLevel body : bodiesInColumn(serverLevel, impact, radius, columnHeight)) {
                Vec3 bodyCentre = PhysicsMagic.worldCenterOf(body);
                double mass = PhysicsMagic.massOf(body);
                // Same push at the body's centre regardless of where in the column it sits.
                double press = slam * mass;
                PhysicsMagic.impulseOnBody(serverLevel, body, bodyCentre, new Vec3(0.0, -press, 0.0));
            }

            drawDownburst(serverLevel, impact, radius, columnHeight);
        }
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }

    private double radiusFor(int spellLevel) {
        return BASE_RADIUS + RADIUS_PER_LEVEL * (spellLevel - 1);
    }

    private double columnHeightFor(int spellLevel) {
        return BASE_COLUMN_HEIGHT + COLUMN_HEIGHT_PER_LEVEL * (spellLevel - 1);
    }

    private void spark(ServerLevel level, ParticleOptions particle, double x, double y, double z,
                       double dx, double dy, double dz, double speed, int count) {
        FarParticles.emit(level, particle, PARTICLE_VIEW_DISTANCE, x, y, z, dx, dy, dz, speed, count);
    }

    /** Bodies whose centre lies within the disc (allowing for their size), from just below the impact point up to the column's top. */
    private List<ServerSubLevel> bodiesInColumn(ServerLevel level, Vec3 impact, double radius, double columnHeight) {
        // A cube centred halfway between the column's foot and its top picks candidates, which the
        // tests below trim to the column. At level 1 it is centred 14 above the impact with reach
        // max(15, 18) + 1 = 19.
        Vec3 searchCentre = impact.add(0, (columnHeight - COLUMN_DEPTH) * 0.5, 0);
        double searchReach = Math.max(radius, (columnHeight + COLUMN_DEPTH) * 0.5) + 1.0;
        List<ServerSubLevel> caught = new ArrayList<>();
        for (ServerSubLevel body : PhysicsMagic.bodiesNear(level, searchCentre, searchReach)) {
            Vec3 centre = PhysicsMagic.worldCenterOf(body);
            Vec3 extent = PhysicsMagic.worldExtentOf(body);
            double horizontal = Math.hypot(centre.x - impact.x, centre.z - impact.z);
            // Half the body's wider horizontal extent widens the disc. With radius 15, a body 10
            // wide is caught with its centre up to 20 blocks out.
            if (horizontal > radius + Math.max(extent.x, extent.z) * 0.5) continue;
            // The vertical test uses only the body's centre, not its height: from 4 below the
            // impact up to the column top.
            if (centre.y < impact.y - COLUMN_DEPTH) continue;
            if (centre.y > impact.y + columnHeight) continue;
            caught.add(body);
        }
        return caught;
    }

    private Vec3 aimPoint(ServerLevel level, LivingEntity entity, int spellLevel) {
        double range = BASE_AIM_RANGE + AIM_RANGE_PER_LEVEL * (spellLevel - 1);
        return SpellAim.pick(level, entity, range, false).point();
    }

    // --- Aiming visuals: a turning ring at the aim point, four vertical columns up its edge, a centre mark ---

    private void drawTargetRing(ServerLevel level, Vec3 centre, double radius, double columnHeight) {
        // Ring points grow with radius, clamped to 20..64. Radius 15 gives 45 points, radius 30 is
        // capped at 64.
        int points = (int) Math.min(64, Math.max(20, radius * 3));
        // The phase advances 0.12 rad per game tick, so the ring makes a full turn in about 52
        // ticks.
        double phase = level.getGameTime() * 0.12;
        for (int i = 0; i < points; i++) {
            double angle = phase + i * (2 * Math.PI / points);
            spark(level, ParticleTypes.END_ROD,
                    centre.x + Math.cos(angle) * radius, centre.y + 0.3, centre.z + Math.sin(angle) * radius,
                    0, 0, 0, 0, 1);
        }
        // Four vertical columns at compass points so the far side is still findable.
        int steps = (int) Math.max(6, columnHeight / 3);
        // Column samples: max(6, 32 / 3) truncates to 10 at level 1, and 62 / 3 gives 20 at level
        // 6.
        for (int corner = 0; corner < 4; corner++) {
            // The columns turn at half the ring's rate.
            double angle = phase * 0.5 + corner * (Math.PI / 2);
            double x = centre.x + Math.cos(angle) * radius;
            double z = centre.z + Math.sin(angle) * radius;
            for (int h = 1; h <= steps; h++) {
                // h runs from 1, so the top sample sits exactly at the column top and none doubles
                // the ground ring.
                spark(level, ParticleTypes.END_ROD, x, centre.y + columnHeight * h / steps, z, 0, 0, 0, 0, 1);
            }
        }
        drawCentreMark(level, centre);
    }

    /** A small ring of puffs at the centre and a short column of gusts descending toward it. */
    private void drawCentreMark(ServerLevel level, Vec3 centre) {
        for (int i = 0; i < CENTRE_RING_PUFFS; i++) {
            double angle = i * (2 * Math.PI / CENTRE_RING_PUFFS);
            spark(level, ParticleTypes.SMALL_GUST, centre.x + Math.cos(angle) * CENTRE_RING_RADIUS, centre.y + 0.2,
                    centre.z + Math.sin(angle) * CENTRE_RING_RADIUS, 0, 0, 0, 0, 1);
        }
        // cycle climbs from 0 to 1 over each 20-tick period.
        double cycle = (level.getGameTime() % CENTRE_DESCENT_PERIOD) / (double) CENTRE_DESCENT_PERIOD;
        for (int i = 0; i < CENTRE_COLUMN_PUFFS; i++) {
            // The fraction falls as cycle rises, so the puffs move down. Adding 1.0 keeps the
            // value non-negative before %, because Java's % keeps a negative sign. For example, i
            // = 0 and cycle 0.25 give 0.75, which is 3.75 blocks above the +0.5 base.
            double fraction = (i / (double) CENTRE_COLUMN_PUFFS + 1.0 - cycle) % 1.0;
            spark(level, ParticleTypes.GUST, centre.x, centre.y + 0.5 + fraction * CENTRE_COLUMN_HEIGHT, centre.z,
                    0, 0, 0, 0, 1);
        }
    }

    /** The burst: columns of downward-driven cloud around the area, and an inner ring of spray thrown outward. */
    private void drawDownburst(ServerLevel level, Vec3 centre, double radius, double columnHeight) {
        // Cloud columns at 80% of the radius, each sampled from the top of the column down.
        int columns = (int) Math.min(24, Math.max(10, radius));
        // Same layer count as the aiming columns: 10 at level 1.
        int layers = (int) Math.max(6, columnHeight / 3);
        for (int i = 0; i < columns; i++) {
            double angle = i * (2 * Math.PI / columns);
            double x = centre.x + Math.cos(angle) * radius * 0.8;
            double z = centre.z + Math.sin(angle) * radius * 0.8;
            for (int h = 0; h < layers; h++) {
                // h = 0 is the column top, and the last layer sits columnHeight / layers above the
                // impact, never at ground level.
                double y = centre.y + columnHeight * (1.0 - h / (double) layers);
                // Count 0 is the vanilla particle convention for reading (dx, dy, dz) as a
                // direction scaled by speed: here straight down at 0.25.
                spark(level, ParticleTypes.CLOUD, x, y, z, 0, -1.0, 0, 0.25, 0);
            }
        }
        // Impact spray: a ring near the ground, driven radially outward.
        int points = (int) Math.min(70, Math.max(20, radius * 3));
        for (int i = 0; i < points; i++) {
            double angle = i * (2 * Math.PI / points);
            double outX = Math.cos(angle);
            double outZ = Math.sin(angle);
            // The spray starts at 35% of the radius and is thrown along its own outward direction
            // (outX, outZ) at speed 0.18.
            spark(level, ParticleTypes.POOF,
                    centre.x + outX * radius * 0.35, centre.y + 0.2, centre.z + outZ * radius * 0.35,
                    outX, 0.02, outZ, 0.18, 0);
        }
    }
}
