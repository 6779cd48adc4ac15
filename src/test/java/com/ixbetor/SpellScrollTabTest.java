/*
 * Rebuilds the expected scroll list from the spell registry: one id/level entry for each level of
 * each ixbetor spell, in registry order. It then checks that the tab builds exactly that list with
 * no empty stacks, reads back its key as its display name, and shows a level-1 Tempest's Grasp
 * scroll as icon.
 */
package com.ixbetor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class SpellScrollTabTest extends HostTest {

    @Test
    void tabHoldsOneScrollPerLevelOfEachOwnSpellAndTempestsGraspIcon() {
        CreativeModeTab tab = Registries.CREATIVE_MODE_TAB.get(ResourceLocation.fromNamespaceAndPath("ixbetor", "spells"));
        List<String> expected = new ArrayList<>();
        for (AbstractSpell spell : SpellRegistry.getEnabledSpells()) {
            // Iron's own Telekinesis sits in the same registry and gets no scroll here.
            if (!spell.getSpellId().startsWith("ixbetor:")) continue;
            // Levels run from 1 to getMaxLevel inclusive, one scroll each.
            for (int level = 1; level <= spell.getMaxLevel(); level++) expected.add(spell.getSpellId() + "/" + level);
        }
        List<String> scrolls = new ArrayList<>();
        for (ItemStack stack : tab.buildContents(new CreativeModeTab.ItemDisplayParameters())) {
            assertFalse(stack.isEmpty());
            scrolls.add(ISpellContainer.get(stack).spell().getSpellId() + "/" + ISpellContainer.get(stack).level());
        }
        // The seven spells' max levels add up to 44 scrolls, so a change to any max level shows up
        // here.
        assertEquals(44, expected.size());
        // List equality compares order too, so the tab must follow registry order.
        assertEquals(expected, scrolls);
        assertEquals("itemGroup.ixbetor.spells", tab.getDisplayName().getString());
        ISpellContainer icon = ISpellContainer.get(tab.getIconItem());
        // assertSame requires the registered spell instance itself, not merely an equal one.
        assertSame(Ixbetor.TEMPESTS_GRASP.get(), icon.spell());
        assertEquals(1, icon.level());
    }
}
