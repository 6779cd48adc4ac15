/*
 * Casts a ray from the player's eye along +z into the host world's main hull with HullBlocks. The
 * first solid block is returned both as a world point and as a plot cell, and the cell reads back
 * as stone. Destroying that cell drops an item at the block's world position and moves the next
 * hit one block deeper. A cell 512 blocks off in plot space, whose chunk the plot does not hold,
 * reads as null and is never destroyed.
 */
package com.ixbetor.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixbetor.HostTest;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Job 19: block queries on a hull's plot. */
class HullBlocksTest extends HostTest {

    @Test
    void findsTheFirstSolidBlockAsWorldPointAndPlotCellReadsItAndDestroysItOnlyWhenLoaded() {
        Vec3 eye = world.player.getEyePosition();
        Vec3 ahead = new Vec3(0, 0, 1);
        // 9.5 is the near face of the block whose centre maps to world z 10. So a range of 9 falls
        // short and finds nothing.
        assertEquals(9.5, HullBlocks.firstSolidAlongRay(world.hull, eye, ahead, 30).z, 0.1);
        BlockPos cell = HullBlocks.firstSolidBlockAlongRay(world.hull, eye, ahead, 30);
        // The cell is in plot coordinates. toWorldPoint maps its centre back to (0, 65.5, 10), and
        // the two sides are compared as strings.
        assertEquals(new Vec3(0, 65.5, 10).toString(), PhysicsMagic.toWorldPoint(world.hull, Vec3.atCenterOf(cell)).toString());
        assertSame(Blocks.STONE, HullBlocks.stateAt(world.hull, cell).getBlock());
        assertNull(HullBlocks.firstSolidAlongRay(world.hull, eye, ahead, 9));

        assertTrue(HullBlocks.destroyIfLoaded(world.level, world.hull, cell, true));
        assertTrue(HullBlocks.stateAt(world.hull, cell).isAir());
        // With true passed, the last entity added is an item drop. It lies at the world point of
        // the cell's centre, not at the plot cell.
        ItemEntity drop = (ItemEntity) world.level.getAllEntities().getLast();
        assertEquals("(0.000, 65.500, 10.000)", drop.position().toString());
        // With that block gone, the next hit is the block behind it, one deeper at z 10.5.
        assertEquals(10.5, HullBlocks.firstSolidAlongRay(world.hull, eye, ahead, 30).z, 0.1);

        // A cell whose chunk the plot does not hold loaded is left alone, whatever stands there.
        BlockPos unloaded = new BlockPos(cell.getX() + 512, cell.getY(), cell.getZ());
        // The block is set through the level, yet stateAt still gives null because the plot holds
        // no loaded chunk there.
        world.level.setBlockAndUpdate(unloaded, Blocks.STONE.defaultBlockState());
        assertNull(HullBlocks.stateAt(world.hull, unloaded));
        assertFalse(HullBlocks.destroyIfLoaded(world.level, world.hull, unloaded, true));
        assertFalse(world.level.getBlockState(unloaded).isAir());
    }
}
