package com.ixbetor.compat;

import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lets optional compat handlers degrade gracefully when the class they target
 * does not exist in the jar actually loaded (different Iron's Spells version):
 * the handler is simply not registered.
 */
public final class CompatGuard {

    private static final Logger LOGGER = LoggerFactory.getLogger("ixbetor");

    private CompatGuard() {
    }

    /** Registers {@code handler} only if {@code requiredClass} is present; else logs and skips. */
    public static void registerIfPresent(String requiredClass, Object handler, String featureName) {
        if (classExists(requiredClass)) {
            // Registers the instance, so its non-static @SubscribeEvent methods receive events.
            NeoForge.EVENT_BUS.register(handler);
            LOGGER.info("Ixbetor : greffon '{}' actif.", featureName);
        } else {
            LOGGER.warn("Ixbetor : greffon '{}' désactivé — classe absente : {} (version d'Iron's Spells incompatible ?). Le reste du mod fonctionne normalement.",
                    featureName, requiredClass);
        }
    }

    /**
     * Logs whether a mixin target method is present in the loaded jar.
     *
     * <p>Checks a specific public method, not just the class: a class can exist while
     * the method a mixin injects into has been renamed.
     *
     * @param featureName human-readable name used in the log
     * @param ownerName   binary name of the class the mixin targets
     * @param methodName  method the mixin injects into
     * @param parameters  the method's parameter types (empty if none)
     */
    public static void checkMixinTarget(String featureName, String ownerName, String methodName,
                                        Class<?>... parameters) {
        try {
            // Passing false loads the class without running its static initializer, so the check
            // itself causes no side effects.
            Class.forName(ownerName, false, CompatGuard.class.getClassLoader())
                    .getMethod(methodName, parameters);
            LOGGER.info("Ixbetor : greffon '{}' actif.", featureName);
        } catch (ClassNotFoundException | NoSuchMethodException | LinkageError e) {
            LOGGER.warn("Ixbetor : greffon '{}' desactive — {}.{} introuvable (version d'Iron's Spells incompatible ?). "
                    + "Le reste du mod fonctionne normalement.", featureName, ownerName, methodName);
        }
    }

    static boolean classExists(String name) {
        try {
            Class.forName(name, false, CompatGuard.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
