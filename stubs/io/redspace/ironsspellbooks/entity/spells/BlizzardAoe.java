// Stand-in (stubs/) for Iron's Spells' BlizzardAoe: a plain entity whose box spans the area it covers.
package io.redspace.ironsspellbooks.entity.spells;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class BlizzardAoe extends Entity {
    public BlizzardAoe(Level level, float radius) {
        super(level, radius * 2, radius * 2);
    }
}
