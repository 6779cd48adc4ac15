package com.ixbetor.compat;

import com.ixbetor.core.PhysicsMagic;

import io.redspace.ironsspellbooks.api.events.SpellOnCastEvent;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;

/**
 * Physics handler for Iron's Spells' Sonic Boom (irons_spellbooks:sonic_boom).
 * A beam along the caster's look strikes the first subLevel it meets.
 *
 * - Pushed away from the caster at the struck point (ShipKnockback).
 * - Spun when struck off-centre; hulls behind the first are shielded.
 */
public class SonicBoomPhysicsHandler {

    private static final String SONIC_BOOM_ID = "irons_spellbooks:sonic_boom";

    // Reach of the beam, in blocks: 24 at level 1, +4 per level.
    private static final double BASE_RANGE = 24.0;
    private static final double RANGE_PER_LEVEL = 4.0;
    // Push of the beam, before mass compensation.
    private static final double BASE_PUSH = 1.2;
    private static final double PUSH_PER_LEVEL = 0.25;
    // Spin per block of lever arm, and the lever arm it counts at most.
    private static final double SPIN_FACTOR = 0.03;
    private static final double SPIN_OFFSET_CAP = 8.0;

    @SubscribeEvent
    public void onSpellCast(SpellOnCastEvent event) {
        if (!SONIC_BOOM_ID.equals(event.getSpellId())) return;
        if (!(event.getEntity().level() instanceof ServerLevel level)) return;

        int spellLevel = event.getSpellLevel();
        Vec3 origin = event.getEntity().getEyePosition();
        Vec3 look = event.getEntity().getLookAngle();
        double range = BASE_RANGE + RANGE_PER_LEVEL * (spellLevel - 1);

        // Only the nearest hull on the beam is struck.
        PhysicsMagic.RayHit hit = PhysicsMagic.raycastBody(level, origin, look, range);
        if (hit == null) return;
        double push = BASE_PUSH + PUSH_PER_LEVEL * (spellLevel - 1);
        ShipKnockback.pushAway(level, hit.body(), hit.point(), origin, push, SPIN_FACTOR, SPIN_OFFSET_CAP);
    }
}
