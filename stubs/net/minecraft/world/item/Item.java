// Stand-in (stubs/) for Minecraft's Item: an item type, such as Iron's scroll.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
}
