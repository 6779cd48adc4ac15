package com.ixbetor.spells;

import com.ixbetor.core.FarParticles;
import com.ixbetor.core.PhysicsMagic;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Gyroscopic Spin — a continuous cast that spins the aimed vessel about the vertical axis. Which way it turns depends on
 * which side of the vessel's centre the aim ray hits; the spin rate is capped and kept to the vertical axis.
 */
public class GyroscopicSpinSpell extends AbstractSpell {
    private static final ResourceLocation SPELL_ID = ResourceLocation.fromNamespaceAndPath("ixbetor", "gyroscopic_spin");

    private static final double BASE_REACH = 20.0;
    private static final double REACH_PER_LEVEL = 8.0;
    private static final double PARTICLE_VIEW_DISTANCE = 100.0;

    /** Angular acceleration per block of lever, multiplied by the target's spin inertia to get the torque. */
    private static final double BASE_SPIN_ACCEL = 4.0e-4;
    /**
     * Acceleration is 4.0e-4 at level 1 and 8.0e-4 at level 6.
     */
    private static final double SPIN_ACCEL_PER_LEVEL = 0.8e-4;
    /** Cap on the spin rate about the vertical axis, in turns per second. */
    private static final double BASE_MAX_TURNS_PER_SECOND = 0.25;
    /**
     * The cap is 0.25 turns/s at level 1 and 0.40 at level 6.
     */
    private static final double MAX_TURNS_PER_SECOND_PER_LEVEL = 0.03;
    /** Cap on the aim offset, so aiming far off-centre doesn't give an arbitrarily long lever. */
    private static final double SPIN_OFFSET_CAP = 10.0;
    /** Floor on the lever, so a shot at the centre still spins the body. */
    private static final double MINIMUM_LEVER = 2.5;

    /** The spin axis in world frame: straight up. */
    private static final Vec3 UP = new Vec3(0.0, 1.0, 0.0);

    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.UNCOMMON)
            .setSchoolResource(SchoolRegistry.LIGHTNING_RESOURCE)
            .setMaxLevel(6)
            .setCooldownSeconds(12)
            .build();

    public GyroscopicSpinSpell() {
        this.manaCostPerLevel = 4;
        this.baseSpellPower = 5;
        this.spellPowerPerLevel = 2;
        this.castTime = 60;
        this.baseManaCost = 30;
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
    public void onServerCastTick(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) {
        if (level instanceof ServerLevel serverLevel) {
            Vec3 origin = entity.getEyePosition();
            Vec3 look = entity.getLookAngle().normalize();
            double reach = BASE_REACH + REACH_PER_LEVEL * (spellLevel - 1);
            var hit = PhysicsMagic.raycastBody(serverLevel, origin, look, reach);
            // A miss does nothing on that tick: no torque and no sparks.
            if (hit != null) spin(serverLevel, hit, look, spellLevel);
        }
        super.onServerCastTick(level, spellLevel, entity, playerMagicData);
    }

    /**
     * Torque about the vertical axis, with a lever taken from how far the hit point lies to the side of the body's centre,
     * measured across the look direction in the horizontal plane. The lever is capped and floored, then the spin rate is clamped.
     */
    private void spin(ServerLevel level, PhysicsMagic.RayHit hit, Vec3 look, int spellLevel) {
        var body = hit.body();
        Vec3 shipCentre = PhysicsMagic.worldCenterOf(body);
        // Signed horizontal cross of the hit offset with the look direction: which side of the centre the aim landed on.
        Vec3 offset = hit.point().subtract(shipCentre);
        // This is the y part of look × offset, so height differences are ignored. With look along
        // +x, an offset of z = 3 gives +3 and z = -3 gives -3. A near-vertical look shrinks the
        // value toward zero, and the floor below then takes over.
        double signedLever = offset.z * look.x - offset.x * look.z;
        signedLever = Math.max(-SPIN_OFFSET_CAP, Math.min(SPIN_OFFSET_CAP, signedLever));
        // A lever of exactly zero counts as the positive direction.
        double direction = signedLever < 0 ? -1.0 : 1.0;
        // The sign is kept while the size is clamped to 2.5..10: 0.5 becomes 2.5, and -14 (capped
        // earlier) becomes -10.
        double lever = Math.max(Math.abs(signedLever), MINIMUM_LEVER) * direction;

        // Scaling by inertia makes the resulting angular acceleration independent of the body's size.
        double accel = BASE_SPIN_ACCEL + SPIN_ACCEL_PER_LEVEL * (spellLevel - 1);
        // At level 1 with a full lever of 10, the torque is 4.0e-3 times the spin inertia.
        double torque = accel * lever * PhysicsMagic.spinInertiaOf(body);
        PhysicsMagic.spinBody(level, body, UP, torque);
        // Keep the spin about the vertical axis and below the rate cap (converted to rad/s).
        double turnsPerSecond = BASE_MAX_TURNS_PER_SECOND + MAX_TURNS_PER_SECOND_PER_LEVEL * (spellLevel - 1);
        // 0.25 turns/s is about 1.571 rad/s. This is applied after the torque, so the clamp also
        // covers the spin just added.
        PhysicsMagic.constrainSpinToAxis(level, body, UP, turnsPerSecond * 2.0 * Math.PI);

        Vec3 extent = PhysicsMagic.worldExtentOf(body);
        drawSpinRing(level, shipCentre, extent, direction);
    }

    /** A turning ring of electric sparks around the body's centre, each thrown along the direction of spin. */
    private void drawSpinRing(ServerLevel level, Vec3 centre, Vec3 extent, double direction) {
        // The ring is 55% of the wider horizontal extent, with a floor of 2. A body 20 wide gets
        // radius 11.
        double radius = Math.max(2.0, Math.max(extent.x, extent.z) * 0.55);
        // Sparks are clamped to 16..60: radius 11 gives 44.
        int sparks = (int) Math.min(60, Math.max(16, radius * 4));
        double phase = level.getGameTime() * 0.3;
        for (int i = 0; i < sparks; i++) {
            // A positive spin about +y turns +x toward -z, against the angle's sense, so the phase
            // runs by -direction to turn the ring the same way the body spins, at 0.3 rad per tick.
            double angle = -phase * direction + i * (2 * Math.PI / sparks);
            double x = centre.x + Math.cos(angle) * radius;
            double z = centre.z + Math.sin(angle) * radius;
            // Tangent to the horizontal ring, pointing the way the body turns.
            Vec3 tangent = new Vec3(-Math.sin(angle), 0.0, Math.cos(angle)).scale(-direction);
            FarParticles.emit(level, ParticleTypes.ELECTRIC_SPARK, PARTICLE_VIEW_DISTANCE,
                    x, centre.y, z, tangent.x, 0.0, tangent.z, 0.35, 0);
        }
    }
}
