/*
 * Checks SpellAim.pick along the player's look with its last flag both true and false. It returns
 * the nearer of the first block hit and the first hull hit, or the end point of the range when
 * nothing is hit. Also checks FrameGuard.sameFrame against an impact point just past the segment
 * and one far off.
 */
package com.ixbetor.spells;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixbetor.HostTest;
import com.ixbetor.core.FrameGuard;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class SpellAimTest extends HostTest {

    @Test
    void aimTakesTheNearerOfBlockAndHullAndMissesAtTheFarEnd() {
        for (boolean deep : new boolean[] {true, false}) {
            assertSame(world.hull, SpellAim.pick(world.level, world.player, 60, deep).body());
        }
        for (int x = -3; x <= 3; x++) {
            // Builds a stone wall 7 wide and 6 high at z 5, between the player and the hull. The
            // block is now nearer, so the target has no body.
            for (int y = 64; y < 70; y++) world.level.setBlockAndUpdate(new BlockPos(x, y, 5), Blocks.STONE.defaultBlockState());
        }
        for (boolean deep : new boolean[] {true, false}) {
            SpellAim.Target wall = SpellAim.pick(world.level, world.player, 60, deep);
            assertNull(wall.body());
            assertEquals(5, wall.point().z, 0.05);
        }
        // Pitch -60 looks up at open sky. The point is the end of the 60 range and is reported as
        // not solid.
        look(0, -60);
        SpellAim.Target sky = SpellAim.pick(world.level, world.player, 60, true);
        assertFalse(sky.isSolid());
        assertEquals(60, sky.point().distanceTo(world.player.getEyePosition()), 1e-9);
    }

    @Test
    void frameGuardRejectsAnImpactFarBeyondTheSegment() {
        Vec3 eye = world.player.getEyePosition();
        // An impact 60.5 along a 60-long segment, just past its end, is accepted. A point
        // thousands of blocks away is rejected.
        assertTrue(FrameGuard.sameFrame(eye.add(0, 0, 60.5), eye, 60));
        assertFalse(FrameGuard.sameFrame(new Vec3(4100, 64, 4100), eye, 60));
    }
}
