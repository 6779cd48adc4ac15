// Stand-in (stubs/) for Iron's Spells' StompAoe: a wave that advances one step each tick.
package io.redspace.ironsspellbooks.entity.spells;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class StompAoe extends Entity {
    private int step;

    public StompAoe(Level level) {
        super(level, 1.0F, 1.0F);
    }

    @Override
    public void tick() {
        super.tick();
        step++;
    }
}
