// Stand-in (stubs/) for Minecraft's ItemStack: an item and the data components written into it.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;

/**
 * Data components are keyed by Java class, and empty means a null item or Blocks.AIR, with no
 * count.
 */
public final class ItemStack {
    private final ItemLike item;
    private final Map<Class<?>, Object> components = new HashMap<>();

    public ItemStack(ItemLike item) {
        this.item = item;
    }

    public boolean isEmpty() {
        return item == null || item == Blocks.AIR;
    }

    public <T> void set(Class<T> component, T value) {
        components.put(component, value);
    }

    public <T> T get(Class<T> component) {
        return component.cast(components.get(component));
    }
}
