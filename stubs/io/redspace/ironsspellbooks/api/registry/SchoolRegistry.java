// Stand-in (stubs/) for Iron's Spells' SchoolRegistry: the school ids the spells name.
package io.redspace.ironsspellbooks.api.registry;

import net.minecraft.resources.ResourceLocation;

public final class SchoolRegistry {
    public static final ResourceLocation EVOCATION_RESOURCE = ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "evocation");
    public static final ResourceLocation LIGHTNING_RESOURCE = ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "lightning");
    public static final ResourceLocation ENDER_RESOURCE = ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "ender");

    private SchoolRegistry() {}
}
