package com.ixbetor.compat;

import com.ixbetor.core.ArcaneMath;
import com.ixbetor.core.PhysicsMagic;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import io.redspace.ironsspellbooks.api.events.SpellOnCastEvent;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;

/**
 * Physics handler for Iron's Spells' Shockwave (irons_spellbooks:shockwave).
 * A blast around the caster throws subLevels outward.
 *
 * - Every hull whose centre is within the radius, pushed away from the caster.
 * - Weaker with distance (ArcaneMath.falloff), mass-compensated by ShipKnockback.
 */
public class ShockwavePhysicsHandler {

    private static final String SHOCKWAVE_ID = "irons_spellbooks:shockwave";

    // Blast radius, in blocks: 14 at level 1, +2 per level.
    private static final double BASE_RADIUS = 14.0;
    private static final double RADIUS_PER_LEVEL = 2.0;
    // Push at the caster, before falloff and mass compensation.
    private static final double BASE_PUSH = 0.8;
    private static final double PUSH_PER_LEVEL = 0.15;

    @SubscribeEvent
    public void onSpellCast(SpellOnCastEvent event) {
        if (!SHOCKWAVE_ID.equals(event.getSpellId())) return;
        if (!(event.getEntity().level() instanceof ServerLevel level)) return;

        int spellLevel = event.getSpellLevel();
        Vec3 centre = event.getEntity().position();
        double radius = BASE_RADIUS + RADIUS_PER_LEVEL * (spellLevel - 1);
        double push = BASE_PUSH + PUSH_PER_LEVEL * (spellLevel - 1);

        for (ServerSubLevel body : PhysicsMagic.bodiesNear(level, centre, radius)) {
            Vec3 bodyCentre = PhysicsMagic.worldCenterOf(body);
            // The falloff is 0 at and past the radius, which trims the search cube to a sphere.
            double attenuation = ArcaneMath.falloff(bodyCentre.distanceTo(centre), radius);
            if (attenuation <= 0.0) continue;
            ShipKnockback.pushAway(level, body, bodyCentre, centre, push * attenuation, 0.0, 0.0);
        }
    }
}
