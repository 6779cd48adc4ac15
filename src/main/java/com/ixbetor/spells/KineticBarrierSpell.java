package com.ixbetor.spells;

import com.ixbetor.core.ArcaneMath;
import com.ixbetor.core.PhysicsMagic;
import com.ixbetor.net.BarrierPayload;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Barrière cinétique : sort continu qui repousse hors d'un cercle les
 * sous-structures proches de la coque du lanceur.
 *
 * Chaque tick, le vecteur centre→corps est normalisé, atténué avec la distance
 * puis compensé par la masse du corps cible ; l'effet visuel est diffusé aux
 * joueurs proches.
 */
public class KineticBarrierSpell extends AbstractSpell {

    private static final ResourceLocation SPELL_ID =
            ResourceLocation.fromNamespaceAndPath("ixbetor", "kinetic_barrier");

    /** Rayon de base, en blocs, avant tout agrandissement lié à la taille de la coque. */
    private static final double BASE_RADIUS = 10.0;
    /** Extension du rayon par niveau. */
    private static final double RADIUS_PER_LEVEL = 2.0;
    /**
     * Marge ajoutée lorsque le rayon est adossé à la forme réelle de la coque : le
     * barrage encercle l'objet, pas seulement l'œil de celui qui le lance.
     */
    private static final double HULL_MARGIN = 3.0;

    /** Force de refoulement de base. */
    private static final double BASE_REPULSION = 0.35;
    /** Accroissement de la force de refoulement par niveau. */
    private static final double REPULSION_PER_LEVEL = 0.08;

    /** Portée d'observation, en blocs, pour la synchronisation visuelle aux clients. */
    private static final double VIEW_DISTANCE = 160.0;

    private final DefaultConfig defaultConfig;

    public KineticBarrierSpell() {
        this.defaultConfig = new DefaultConfig()
                .setMinRarity(SpellRarity.UNCOMMON)
                .setSchoolResource(SchoolRegistry.EVOCATION_RESOURCE)
                .setMaxLevel(6)
                .setCooldownSeconds(22)
                .build();
        this.manaCostPerLevel = 6;
        this.baseSpellPower = 6;
        this.spellPowerPerLevel = 2;
        this.castTime = 100; // 5 s de canalisation
        this.baseManaCost = 50;
    }

    @Override public ResourceLocation getSpellResource() { return SPELL_ID; }
    @Override public DefaultConfig getDefaultConfig() { return defaultConfig; }
    @Override public CastType getCastType() { return CastType.CONTINUOUS; }

    // -------------------------------------------------------------------------
    // Appelé à chaque tick du sort (~20×/s tant que le joueur canalise)
    // -------------------------------------------------------------------------

    @Override
    public void onServerCastTick(Level level, int spellLevel, LivingEntity entity,
                                  MagicData playerMagicData) {
        if (level instanceof ServerLevel serverLevel) {
            ServerSubLevel host = PhysicsMagic.bodyOf(entity);
            // Without a host body the caster gets neither repulsion nor visual sync. The base tick
            // below still runs.
            if (host != null) {
                Vec3 centre = PhysicsMagic.worldCenterOf(host);
                double radius = shieldRadius(host, spellLevel);

                repelIntruders(serverLevel, host, centre, radius, spellLevel);
                broadcastShield(serverLevel, entity, centre, radius);
            }
        }
        // Called on every side, whether or not a host was found.
        super.onServerCastTick(level, spellLevel, entity, playerMagicData);
    }

    /**
     * Rayon effectif du barrage : le plus grand entre le rayon nominal du niveau
     * et la demi-étendue de la coque augmentée d'une marge.
     */
    private double shieldRadius(ServerSubLevel host, int spellLevel) {
        // Level 1 gives 10 blocks and level 6 gives 20.
        double nominal = BASE_RADIUS + RADIUS_PER_LEVEL * (spellLevel - 1);
        Vec3 extent = PhysicsMagic.worldExtentOf(host);
        // The largest axis decides. A hull 40 blocks long gives 40 × 0.5 + 3 = 23, which beats the
        // level-1 radius of 10.
        double hullReach = Math.max(extent.x, Math.max(extent.y, extent.z)) * 0.5 + HULL_MARGIN;
        return Math.max(nominal, hullReach);
    }

    // -------------------------------------------------------------------------
    // Boucle de répulsion → impulsion Sable
    // -------------------------------------------------------------------------

    private void repelIntruders(ServerLevel level, ServerSubLevel host, Vec3 centre,
                                 double radius, int spellLevel) {
        // Level 1 gives 0.35 and level 6 gives 0.35 + 0.08 × 5 = 0.75.
        double repulsion = BASE_REPULSION + REPULSION_PER_LEVEL * (spellLevel - 1);

        for (ServerSubLevel body : PhysicsMagic.bodiesNear(level, centre, radius)) {
            if (body == host) continue; // le sort ne repousse jamais son propre navire
            Vec3 bodyCentre = PhysicsMagic.worldCenterOf(body);

            // Direction radiale sortante depuis le centre du champ
            Vec3 outward = bodyCentre.subtract(centre);
            double distance = outward.length();
            if (distance < 0.001) continue; // sur le centre — vecteur indéfini, on l'ignore

            // Atténuation avec la distance
            double attenuation = ArcaneMath.falloff(distance, radius);
            // Bodies that the falloff rates at zero or less get no impulse at all.
            if (attenuation <= 0.0) continue;

            // Compensation depends only on the target's mass; the host's mass plays no part.
            double comp = ArcaneMath.massCompensation(PhysicsMagic.massOf(body));
            // Dividing by distance turns outward into a unit vector, so the impulse size is
            // repulsion × attenuation × compensation. At level 6 with attenuation 0.5 and
            // compensation 1 that is 0.375.
            PhysicsMagic.impulseOnBody(level, body, bodyCentre,
                    outward.scale(repulsion * attenuation * comp / distance));
        }
    }

    // -------------------------------------------------------------------------
    // Synchronisation visuelle (BarrierPayload → client)
    // -------------------------------------------------------------------------

    private void broadcastShield(ServerLevel level, LivingEntity caster,
                                  Vec3 centre, double radius) {
        // Sent every tick while channelling, to all players within 160 blocks of the barrier
        // centre rather than of the caster.
        PacketDistributor.sendToPlayersNear(
                level,       // niveau source serveur
                null,        // aucun joueur à exclure
                centre.x, centre.y, centre.z,
                VIEW_DISTANCE,
                new BarrierPayload(caster.getId(), centre, radius)
        );
    }
}
