// Stand-in (stubs/) for Iron's Spells' ISpellContainer: the spell and level written into a scroll.
package io.redspace.ironsspellbooks.api.spells;

import net.minecraft.world.item.ItemStack;

public interface ISpellContainer {

    AbstractSpell spell();

    int level();

    static ISpellContainer createScrollContainer(AbstractSpell spell, int level, ItemStack stack) {
        ISpellContainer container = new Scroll(spell, level);
        stack.set(ISpellContainer.class, container);
        return container;
    }

    static ISpellContainer get(ItemStack stack) {
        return stack.get(ISpellContainer.class);
    }

    record Scroll(AbstractSpell spell, int level) implements ISpellContainer {
    }
}
