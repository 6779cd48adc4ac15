package com.ixbetor.compat;

import com.ixbetor.core.ArcaneMath;
import com.ixbetor.core.PhysicsMagic;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import io.redspace.ironsspellbooks.api.events.SpellOnCastEvent;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;

/**
 * Physics handler for Iron's Spells' Gust (irons_spellbooks:gust).
 * A wind cone along the caster's look blows subLevels away.
 *
 * - Only hulls whose centre lies inside the cone, within range.
 * - Weaker with distance (ArcaneMath.falloff), mass-compensated by ShipKnockback.
 */
public class GustPhysicsHandler {

    private static final String GUST_ID = "irons_spellbooks:gust";

    // Reach of the cone, in blocks: 16 at level 1, +3 per level.
    private static final double BASE_RANGE = 16.0;
    private static final double RANGE_PER_LEVEL = 3.0;
    // Half-angle of the cone: ~45° (cos 0.7).
    private static final double CONE_COSINE = 0.7;
    // Push at the caster, before falloff and mass compensation.
    private static final double BASE_PUSH = 0.5;
    private static final double PUSH_PER_LEVEL = 0.12;

    @SubscribeEvent
    public void onSpellCast(SpellOnCastEvent event) {
        if (!GUST_ID.equals(event.getSpellId())) return;
        if (!(event.getEntity().level() instanceof ServerLevel level)) return;

        int spellLevel = event.getSpellLevel();
        Vec3 origin = event.getEntity().getEyePosition();
        Vec3 look = event.getEntity().getLookAngle().normalize();
        double range = BASE_RANGE + RANGE_PER_LEVEL * (spellLevel - 1);
        double push = BASE_PUSH + PUSH_PER_LEVEL * (spellLevel - 1);

        // The search cube sits halfway along the look, so it holds the cone's axis whole.
        for (ServerSubLevel body : PhysicsMagic.bodiesNear(level, origin.add(look.scale(range * 0.5)), range * 0.5 + 1.0)) {
            Vec3 centre = PhysicsMagic.worldCenterOf(body);
            Vec3 offset = centre.subtract(origin);
            double distance = offset.length();
            // Only the centre is tested: a hull whose centre is outside the cone stays put.
            if (distance < 0.001 || offset.scale(1.0 / distance).dot(look) < CONE_COSINE) continue;
            double attenuation = ArcaneMath.falloff(distance, range);
            if (attenuation <= 0.0) continue;
            // Pushed at its centre, so the gust does not spin it.
            ShipKnockback.pushAway(level, body, centre, origin, push * attenuation, 0.0, 0.0);
        }
    }
}
