// Stand-in (stubs/) for Minecraft's LivingEntity: a creature of a given size.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public LivingEntity(Level level, float width, float height) {
        super(level, width, height);
    }
}
