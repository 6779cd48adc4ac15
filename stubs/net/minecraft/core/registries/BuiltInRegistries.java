// Stand-in (stubs/) for Minecraft's BuiltInRegistries: the item registry, holding Iron's scroll.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>();

    static {
        ITEM.register(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "scroll"), new Item());
    }

    private BuiltInRegistries() {}
}
