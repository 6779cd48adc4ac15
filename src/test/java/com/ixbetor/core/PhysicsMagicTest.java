/*
 * Checks two PhysicsMagic limits on hulls: an impulse's resulting speed is capped per unit of
 * mass, and a hull with no mass counts as weighing one.
 */
package com.ixbetor.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixbetor.HostTest;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class PhysicsMagicTest extends HostTest {

    @Test
    void anImpulseIsCappedPerUnitOfMass() {
        PhysicsMagic.impulseOnBody(world.level, world.hull, PhysicsMagic.worldCenterOf(world.hull), new Vec3(0, 0, 1e6));
        // A push of 1e6 at the centre ends at exactly 2000 speed, so the cap sets the result. The
        // call also wakes the body.
        assertEquals(2000, velocity(world.hull).length(), 1e-6);
        assertTrue(world.hull.awake);
    }

    @Test
    void aBodyWithoutMassWeighsOne() {
        ServerSubLevel block = world.hull(20, 70.5, 20, 1, 1, 1);
        HullBlocks.destroyIfLoaded(world.level, block,
                HullBlocks.firstSolidBlockAlongRay(block, new Vec3(20, 75, 20), new Vec3(0, -1, 0), 10), false);
        assertEquals(0, block.getMassTracker().getMass());
        assertEquals(1.0, PhysicsMagic.massOf(block));
    }
}
