// Stand-in (stubs/) for Iron's Spells' BlackHole: a plain entity whose box follows its radius.
package io.redspace.ironsspellbooks.entity.spells.black_hole;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class BlackHole extends Entity {
    private float radius;

    public BlackHole(Level level, float radius) {
        super(level, radius * 2, radius * 2);
        this.radius = radius;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
        width = radius * 2;
        height = radius * 2;
    }
}
