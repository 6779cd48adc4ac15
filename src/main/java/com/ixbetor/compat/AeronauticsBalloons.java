package com.ixbetor.compat;

import dev.eriksonn.aeronautics.content.blocks.hot_air.balloon.Balloon;
import dev.eriksonn.aeronautics.content.blocks.hot_air.balloon.ServerBalloon;
import dev.eriksonn.aeronautics.content.blocks.hot_air.lifting_gas.LiftingGasHolder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Seul endroit qui parle à l'API ballon de Create Aeronautics ;
 * {@link RaiseHellPhysicsHandler} n'appelle que {@link #inflateNear}.
 *
 * <p>La carte des ballons ({@code BalloonMap.MAP}) est atteinte par réflexion :
 * si elle est inaccessible, le gonflage reste inactif, un seul avertissement est
 * journalisé et le reste du sort fonctionne normalement.
 */
final class AeronauticsBalloons {

    private static final Logger LOGGER = LoggerFactory.getLogger("ixbetor");

    /** Lu par {@link RaiseHellPhysicsHandler#hasBalloons()} — une seule source du nom. */
    static final String BALLOON_MAP_CLASS =
            "dev.eriksonn.aeronautics.content.blocks.hot_air.balloon.map.BalloonMap";

    /** Part de la capacité ajoutée à chaque tick. */
    private static final double FILL_FRACTION_PER_TICK = 0.02;

    /**
     * These three fields stay null unless every lookup succeeds. A null worldAttachedMap means the
     * feature is disabled.
     */
    private static Object worldAttachedMap;
    private static Method worldAttachedGet;
    private static Method getBalloons;
    /** Résolu une fois, au premier appel. */
    private static boolean resolved;

    private AeronauticsBalloons() {
    }

    /**
     * Ajoute du gaz aux ballons d'Aeronautics dont le centre est dans le rayon,
     * en répartissant le remplissage sur leurs porteurs de gaz. Les ballons en
     * assemblage ou invalides sont laissés tranquilles.
     */
    static void inflateNear(ServerLevel level, Vec3 centre, double radius) {
        for (Balloon balloon : balloonsIn(level)) {
            if (!(balloon instanceof ServerBalloon server)) {
                continue;
            }
            if (balloon.isAssembling() || !balloon.isValid()) {
                continue;
            }
            // This is a full 3D distance between the balloon centre and the spell centre.
            if (server.getCenter().distanceTo(centre) > radius) {
                continue;
            }
            inflate(server);
        }
    }

    private static void inflate(ServerBalloon balloon) {
        double capacity = balloon.getCapacity();
        if (capacity <= 0.0) {
            return; // aucune capacité : rien à gonfler
        }

        double room = capacity - balloon.getTotalFilledVolume();
        if (room <= 0.0) {
            return; // déjà plein
        }

        List<LiftingGasHolder> holders = balloon.getLiftingGasHolders();
        if (holders.isEmpty()) {
            return; // aucun porteur de gaz
        }

        // Example: capacity 1000 gives 1000 * 0.02 = 20 per tick. If only 5 is free, 5 is used
        // instead, and with 4 holders each gets 1.25. The total added never exceeds the free room.
        double share = Math.min(capacity * FILL_FRACTION_PER_TICK, room) / holders.size();
        for (LiftingGasHolder holder : holders) {
            // Every holder gets the same share, whatever its current amount.
            holder.data().amount += share;
        }
    }

    /**
     * Tous les ballons du niveau via {@code BalloonMap.MAP.get(level).getBalloons()}.
     * Tout échec réflexif vaut {@code List.of()} : le reste du sort garde sa mécanique.
     */
    private static Iterable<Balloon> balloonsIn(ServerLevel level) {
        // The check and the resolution are not synchronized, so calls are expected from a single
        // thread.
        if (!resolved) {
            resolved = true; // posé avant : un échec n'est jamais retenté
            resolveBalloonMapAccess();
        }
        if (worldAttachedMap == null) {
            return List.of();
        }
        try {
            Object map = worldAttachedGet.invoke(worldAttachedMap, level);
            if (map == null) {
                return List.of();
            }
            Object balloons = getBalloons.invoke(map);
            // The cast is unchecked, so element types are only checked when the caller's loop
            // reads them, outside this try.
            return balloons == null ? List.of() : (Iterable<Balloon>) balloons;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return List.of();
        }
    }

    /**
     * Un seul {@code try} couvre toute la résolution : au premier échec, rien
     * n'est retenu et un avertissement est journalisé.
     */
    private static void resolveBalloonMapAccess() {
        try {
            Class<?> balloonMapClass = Class.forName(BALLOON_MAP_CLASS);
            Field mapField = balloonMapClass.getField("MAP");
            Object holder = mapField.get(null);
            if (holder == null) {
                throw new IllegalStateException(
                        "BalloonMap.MAP vaut null");
            }
            // Cherche par signature un get(...) qui accepte un ServerLevel.
            Method accessor = null;
            // Takes the first public get whose single parameter accepts a ServerLevel, for example
            // one declared on Level. If several match, which one wins depends on the unspecified
            // order of getMethods.
            for (Method candidate : holder.getClass().getMethods()) {
                if (candidate.getName().equals("get")
                        && candidate.getParameterCount() == 1
                        && candidate.getParameterTypes()[0].isAssignableFrom(ServerLevel.class)) {
                    accessor = candidate;
                    break;
                }
            }
            if (accessor == null) {
                throw new NoSuchMethodException(
                        "aucun get(Level) sur " + holder.getClass().getName());
            }
            // The getter is looked up on BalloonMap but invoked on whatever object get returns.
            Method balloonsGetter = balloonMapClass.getMethod("getBalloons");
            openQuietly(accessor);
            openQuietly(balloonsGetter);
            // The fields are assigned only after all lookups pass, so a failure partway through
            // leaves all three null.
            worldAttachedMap = holder;
            worldAttachedGet = accessor;
            getBalloons = balloonsGetter;
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            LOGGER.warn("Ixbetor : gonflage des montgolfières inactif — API ballon d'Aeronautics inaccessible ({}). Le reste du sort fonctionne normalement.", e.toString());
        }
    }

    /** Déverrouillage best-effort. */
    private static void openQuietly(Method method) {
        try {
            // setAccessible can throw a runtime exception under module access rules. Refusing here
            // still lets public methods be invoked.
            method.setAccessible(true);
        } catch (RuntimeException e) {
            // refus ignoré : l'appel sera tenté avec l'accès existant
        }
    }
}
