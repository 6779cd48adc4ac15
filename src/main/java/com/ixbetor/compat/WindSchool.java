package com.ixbetor.compat;

import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModList;

/**
 * Résolution de l'école Vent : l'addon {@code wind_spellbooks} est optionnel ; sans lui, on
 * retombe sur l'école Evocation.
 */
public final class WindSchool {

    private static final String WIND_MODID = "wind_spellbooks";
    private static final ResourceLocation WIND =
            ResourceLocation.fromNamespaceAndPath(WIND_MODID, "wind");

    private WindSchool() {
    }

    public static ResourceLocation orEvocation() {
        // This is checked on each call. Whenever wind_spellbooks is not loaded, the result is the
        // Evocation school.
        return ModList.get().isLoaded(WIND_MODID) ? WIND : SchoolRegistry.EVOCATION_RESOURCE;
    }
}
