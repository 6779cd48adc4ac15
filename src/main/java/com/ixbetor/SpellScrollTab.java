/*
 * Builds a creative tab of Iron's Spells scrolls for this mod's spells. The tab goes into its own
 * deferred register, which Ixbetor's constructor hooks onto the mod bus through register. When the
 * tab is shown, fill walks the enabled spells, keeps those in this mod's namespace and asks
 * scrollOf for one scroll per level. The icon is a level-1 Tempest's Grasp scroll, built lazily
 * through a supplier.
 */
package com.ixbetor;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Creative tab holding Iron's Spells scrolls for this mod's spells. The scroll item is looked
 * up by id each time a scroll is built.
 */
public final class SpellScrollTab {
    /**
     * Only the id is kept; the item itself is fetched from the item registry inside scrollOf,
     * after registries are filled.
     */
    private static final ResourceLocation SCROLL_ITEM =
            ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "scroll");

    /**
     * Empty of effect until register(modBus) runs.
     */
    private static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, Ixbetor.MODID);

    /** Scrolls of every enabled spell of this mod, one per level from minimum to maximum. */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> SPELLS =
            TABS.register("spells", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.ixbetor.spells"))
                    .icon(() -> scrollOf(Ixbetor.TEMPESTS_GRASP.get(), 1))
                    .displayItems(SpellScrollTab::fill)
                    .build());

    private SpellScrollTab() {}

    public static void register(IEventBus modBus) {
        TABS.register(modBus);
    }

    /**
     * Disabled spells never appear because only getEnabledSpells is walked. For a spell with
     * minimum level 1 and maximum 3, three scrolls are added, for levels 1, 2 and 3; if the
     * minimum exceeded the maximum, none would be.
     */
    private static void fill(CreativeModeTab.ItemDisplayParameters parameters, CreativeModeTab.Output output) {
        for (AbstractSpell spell : SpellRegistry.getEnabledSpells()) {
            if (!spell.getSpellResource().getNamespace().equals(Ixbetor.MODID)) continue;
            for (int level = spell.getMinLevel(); level <= spell.getMaxLevel(); level++) {
                output.accept(scrollOf(spell, level));
            }
        }
    }

    private static ItemStack scrollOf(AbstractSpell spell, int level) {
        ItemStack scroll = new ItemStack(BuiltInRegistries.ITEM.get(SCROLL_ITEM));
        // Writes the spell and level into the fresh stack, which is why every call starts from a
        // new ItemStack.
        ISpellContainer.createScrollContainer(spell, level, scroll);
        return scroll;
    }
}
