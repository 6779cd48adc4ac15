package com.ixbetor.spells;

import com.ixbetor.core.ArcaneMath;
import com.ixbetor.core.PhysicsMagic;
import com.ixbetor.net.GraspPayload;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.ICastData;
import io.redspace.ironsspellbooks.api.util.Utils;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Télékinésie appliquée aux coques Sable : le lanceur saisit la coque qu'il
 * regarde et la maintient devant lui tant qu'il canalise le sort.
 *
 * <p>Chaque tick, la coque est tirée vers un point d'ancrage sur la ligne de
 * regard, soulevée, amortie et bridée en vitesse ; la force suit sa masse,
 * plafonnée par le niveau.
 */
public final class ShipTelekinesis {

    /**
     * hold drops the grip unless the caster's current spell id equals this string.
     */
    public static final String TELEKINESIS_ID = "irons_spellbooks:telekinesis";

    /** Portée de ciblage, en blocs. */
    private static final double BASE_REACH = 24.0;
    private static final double REACH_PER_LEVEL = 9.0;

    /** Vitesse maximale, en blocs/tick. */
    private static final double BASE_MAX_SPEED = 0.1;
    private static final double MAX_SPEED_PER_LEVEL = 0.12;

    /**
     * Masse prise en charge au niveau un, multipliée par MAX_MASS_PER_LEVEL à
     * chaque niveau supplémentaire.
     */
    private static final double BASE_MAX_MASS = 40.0;
    /**
     * Level 1 allows 40, level 2 about 118.5 and level 3 about 351.
     */
    private static final double MAX_MASS_PER_LEVEL = 2.9625;

    /** Raideur du rappel et traction maximale. */
    private static final double STIFFNESS = 0.06;
    private static final double MAX_PULL = 0.15;
    private static final double LINEAR_DRAG = 0.25;
    private static final double ANGULAR_DRAG = 0.35;
    private static final double LEVITATION = 0.03;
    private static final int TENSION_RAMP_TICKS = 10;

    private static final double MIN_HOLD = 6.0;

    /** Vitesse de suivi de la distance de prise, en éloignement et en rapprochement. */
    private static final double DRIFT_OUT = 0.05;
    private static final double DRIFT_IN = 0.02;

    private static final double VIEW_DISTANCE = 160.0;

    private static final Logger LOGGER = LoggerFactory.getLogger("ixbetor");

    /**
     * At most one grip exists per caster UUID, and a new grasp replaces the previous entry. The
     * concurrent map lets the tick loop remove entries through its iterator while reset also
     * removes them.
     */
    private static final Map<UUID, Grip> GRIPS = new ConcurrentHashMap<>();

    /** État d'une poigne, posé sur le MagicData du canalisateur. */
    private static final class Grip implements ICastData {

        private final ServerLevel level;
        private final UUID casterId;
        private final ServerSubLevel body;
        /** Point saisi, en repère local de la coque. */
        private final Vec3 localPoint;
        private final int spellLevel;
        private double holdDistance;
        private int ticksHeld;

        Grip(ServerLevel level, UUID casterId, ServerSubLevel body, Vec3 worldPoint,
             int spellLevel, double holdDistance) {
            this.level = level;
            this.casterId = casterId;
            this.body = body;
            this.localPoint = PhysicsMagic.toLocalPoint(body, worldPoint);
            this.spellLevel = spellLevel;
            this.holdDistance = holdDistance;
        }

        @Override
        public void reset() {
            // Two-argument remove only drops the entry if it still maps to this grip, so resetting
            // an old grip leaves a newer one in place.
            GRIPS.remove(casterId, this);
        }

        /** Montee progressive de la tension au debut de la prise. */
        double tension() {
            // ticksHeld is raised before its first use, so tension is 0.1 on the first tick and
            // 1.0 from tick 10.
            return Math.min(1.0, ticksHeld / (double) TENSION_RAMP_TICKS);
        }
    }

    // -------------------------------------------------------------------------
    // Calibrage par niveau
    // -------------------------------------------------------------------------

    private static double reachOf(int spellLevel) {
        // 24 blocks at level 1 and 42 at level 3.
        return BASE_REACH + REACH_PER_LEVEL * (spellLevel - 1);
    }

    private static double maxSpeedOf(int spellLevel) {
        // 0.1 blocks per tick (2 blocks per second) at level 1, and 0.22 at level 2.
        return BASE_MAX_SPEED + MAX_SPEED_PER_LEVEL * (spellLevel - 1);
    }

    /** Plafond de masse, en croissance géométrique avec le niveau. */
    private static double maxMassOf(int spellLevel) {
        return BASE_MAX_MASS * Math.pow(MAX_MASS_PER_LEVEL, spellLevel - 1);
    }

    // -------------------------------------------------------------------------
    // Prise
    // -------------------------------------------------------------------------

    /**
     * Saisit la coque regardée. Échoue si aucune coque n'est visée dans la portée.
     */
    public static boolean grasp(ServerLevel level, int spellLevel, LivingEntity caster,
                                MagicData playerMagicData) {
        double reach = reachOf(spellLevel);
        SpellAim.Target target = SpellAim.pick(level, caster, reach, true);
        if (target.body() == null) {
            return false;
        }

        // A hit closer than 6 blocks is held at 6. The upper bound is the reach that found it.
        double hold = Mth.clamp(target.point().distanceTo(caster.getEyePosition()), MIN_HOLD, reach);
        var grip = new Grip(level, caster.getUUID(), target.body(), target.point(),
                spellLevel, hold);
        GRIPS.put(caster.getUUID(), grip);
        // hold ends the grip as soon as the cast data is no longer this exact object.
        playerMagicData.setAdditionalCastData(grip);
        // Cible acquise : on efface l'éventuel message d'erreur de ciblage.
        silenceTargetError(caster);
        report(target.body(), spellLevel);
        return true;
    }

    /** Vide la barre d'action du joueur lanceur. */
    private static void silenceTargetError(LivingEntity caster) {
        if (caster instanceof ServerPlayer player) {
            player.connection.send(new ClientboundSetActionBarTextPacket(
                    Component.empty()));
        }
    }

    private static void report(ServerSubLevel body, int spellLevel) {
        double mass = PhysicsMagic.massOf(body);
        double ceiling = maxMassOf(spellLevel);
        // Authority is ceiling / mass, capped at 100 %. Speed is converted from blocks per tick to
        // blocks per second and rounded to one decimal.
        LOGGER.debug("Telekinesis niv.{} : coque de {} blocs pleins, plafond du niveau {} → autorite {} %, vitesse max {} blocs/s. [calibrage]",
                spellLevel, Math.round(mass), Math.round(ceiling),
                Math.round(100.0 * Math.min(1.0, ceiling / mass)),
                Math.round(maxSpeedOf(spellLevel) * ArcaneMath.TICKS_PER_SECOND * 10.0) / 10.0);
    }

    // -------------------------------------------------------------------------
    // Boucle de maintien
    // -------------------------------------------------------------------------

    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Post event) {
        if (GRIPS.isEmpty()) {
            return;
        }
        var iterator = GRIPS.entrySet().iterator();
        while (iterator.hasNext()) {
            Grip grip = iterator.next().getValue();
            if (!hold(grip)) {
                // Only the removed-hull case in hold cancels the cast. Every other failure just
                // drops the entry here.
                iterator.remove();
            }
        }
    }

    /** Maintient la poigne sur un tick. Faux quand elle doit se défaire. */
    private static boolean hold(Grip grip) {
        ServerLevel level = grip.level;

        Entity found = level.getEntity(grip.casterId);
        if (!(found instanceof LivingEntity caster) || !caster.isAlive()) {
            return false;
        }
        MagicData magic = MagicData.getPlayerMagicData(caster);
        // The grip ends when the caster stops casting, switches to another spell, or a newer grip
        // has taken over the cast data.
        if (!magic.isCasting() || !TELEKINESIS_ID.equals(magic.getCastingSpellId())
                || magic.getAdditionalCastData() != grip) {
            return false;
        }

        if (grip.body.isRemoved()) {
            // Coque détruite ou déchargée : le sort est annulé côté serveur.
            if (caster instanceof ServerPlayer player) {
                // Only players have their cast cancelled; other casters just lose the grip.
                Utils.serverSideCancelCast(player);
            }
            return false;
        }
        grip.ticksHeld++;

        // Point saisi en monde et objectif sur la ligne de regard.
        Vec3 anchor = PhysicsMagic.toWorldPoint(grip.body, grip.localPoint);
        Vec3 eye = caster.getEyePosition();
        Vec3 goal = eye.add(caster.getLookAngle().normalize().scale(drift(grip, anchor, eye)));

        // Forces scale with the hull's mass up to the level cap. A 200-mass hull at level 1 gets a
        // budget of 40, a fifth of its mass.
        double budget = Math.min(PhysicsMagic.massOf(grip.body), maxMassOf(grip.spellLevel));

        // Traction vers l'objectif, appliquée au point saisi.
        Vec3 gap = goal.subtract(anchor);
        double distance = gap.length();
        if (distance > 1.0e-4) {
            // Pull grows 0.06 per block of gap and saturates at 0.15 from 2.5 blocks on, before
            // the tension ramp is applied.
            double pull = Math.min(STIFFNESS * distance, MAX_PULL) * grip.tension();
            // gap / distance is the unit direction, so the impulse size is pull × budget, applied
            // at the grasped point rather than at the centre.
            PhysicsMagic.impulseOnBody(level, grip.body, anchor, gap.scale(pull * budget / distance));
        }

        // La coque flotte au bout de la poigne.
        PhysicsMagic.impulseOnBody(level, grip.body, PhysicsMagic.worldCenterOf(grip.body),
                new Vec3(0, LEVITATION * budget * grip.tension(), 0));

        // Damping and the speed cap both come after this tick's two impulses.
        PhysicsMagic.dampBody(level, grip.body, LINEAR_DRAG, ANGULAR_DRAG);
        capSpeed(grip);

        show(level, caster, grip.body);
        return true;
    }

    /** Suivi progressif de la distance de prise, bornée entre MIN_HOLD et la portée. */
    private static double drift(Grip grip, Vec3 anchor, Vec3 eye) {
        double actual = anchor.distanceTo(eye);
        // The hold distance follows the real distance at 5 % per tick when the hull is further
        // away, and at 2 % when it is closer.
        double rate = actual > grip.holdDistance ? DRIFT_OUT : DRIFT_IN;
        // With hold 10 and actual 20 the result is 10.5. It is then kept between 6 and the level's
        // reach.
        grip.holdDistance = Mth.clamp(
                Mth.lerp(rate, grip.holdDistance, actual), MIN_HOLD, reachOf(grip.spellLevel));
        return grip.holdDistance;
    }

    /** Plafond de vitesse linéaire. */
    private static void capSpeed(Grip grip) {
        double max = maxSpeedOf(grip.spellLevel);
        double speed = PhysicsMagic.linearSpeedOf(grip.body);
        if (speed > max && speed > 1.0e-6) {
            // Passes 1 - max / speed as the linear factor, which is 0.5 when the hull moves at
            // twice the cap. Rotation is left alone.
            PhysicsMagic.dampBody(grip.level, grip.body, 1.0 - max / speed, 0);
        }
    }

    private static void show(ServerLevel level, LivingEntity caster, ServerSubLevel body) {
        // Centre en repère local et demi-étendue envoyés aux joueurs proches.
        Vec3 centre = PhysicsMagic.worldCenterOf(body);
        Vec3 half = PhysicsMagic.worldExtentOf(body).scale(0.5);
        // Sent every tick the grip holds, to players within 160 blocks of the hull centre.
        PacketDistributor.sendToPlayersNear(level, null, centre.x, centre.y, centre.z, VIEW_DISTANCE,
                new GraspPayload(caster.getId(), body.getUniqueId(),
                        PhysicsMagic.toLocalPoint(body, centre), half));
    }
}
