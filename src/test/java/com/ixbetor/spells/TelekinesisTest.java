/*
 * Checks the hull grasp added to Iron's Telekinesis. When Iron's own target check finds no entity,
 * the cast still runs and grasps the hull in view. That hull is lifted, steered by the look,
 * slowed, and drawn with Iron's swirl texture. With a creature in view, Iron's own targeting stays
 * and no hull is grasped. The grip ends when the cast ends or switches spell, and the cast is
 * cancelled once the grasped hull has lost every block.
 */
package com.ixbetor.spells;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixbetor.HostTest;
import com.ixbetor.core.HullBlocks;
import com.ixbetor.core.PhysicsMagic;
import com.ixbetor.net.GraspState;

import io.redspace.ironsspellbooks.api.magic.MagicData;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;
import org.junit.jupiter.api.Test;

/** Job 10: Iron's Telekinesis on hulls, through TelekinesisSpellMixin as the example weaves it. */
class TelekinesisTest extends HostTest {
    /**
     * drawn() is keyed by render type. This one uses Iron's heal target texture with zero offsets,
     * and is used to count the swirl quads drawn for the grasp.
     */
    private static final RenderType SWIRL = RenderType.energySwirl(
            ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "textures/entity/target/heal.png"), 0, 0);

    @Test
    void failedIronsCheckGraspsTheHullInViewWhichIsLiftedHeldOnTheLookAndDrawn() throws Exception {
        world.cast("telekinesis", 1);
        assertTrue(MagicData.getPlayerMagicData(world.player).isCasting());
        // The hull is moving at 30 toward -z while grasped. After 20 ticks with the look turned by
        // yaw 20, it moves toward -x, sits above its starting height of 66.5, and has slowed to at
        // most 0.1.
        world.hull.linearVelocity.set(0, 0, -30);
        look(20, 0);
        world.tick(20);
        assertTrue(velocity(world.hull).x < 0);
        assertTrue(world.hull.logicalPose().position.y > 66.5);
        assertTrue(PhysicsMagic.linearSpeedOf(world.hull) <= 0.1 + 1e-9);
        assertEquals(1, GraspState.active().size());
        assertEquals(16, drawn().get(SWIRL).size());
    }

    @Test
    void ironsOwnTargetKeepsTheCastAndNoHullIsGrasped() throws Exception {
        // A creature at z 5 is in view, so Iron's own check succeeds and the hull is left alone.
        world.spawn(new LivingEntity(world.level, 1F, 1.4F), 0, 65, 5);
        world.cast("telekinesis", 1);
        assertTrue(MagicData.getPlayerMagicData(world.player).isCasting());
        world.tick(1);
        assertEquals(0, velocity(world.hull).length());
        assertTrue(GraspState.active().isEmpty());
    }

    @Test
    void gripLetsGoWhenTheCastEndsOrChangesAndCancelsItWhenTheHullIsRemoved() throws Exception {
        MagicData magic = MagicData.getPlayerMagicData(world.player);
        world.cast("telekinesis", 1);
        world.tick(2);
        magic.resetCastingState();
        assertLetGo();

        fresh();
        magic = MagicData.getPlayerMagicData(world.player);
        world.cast("telekinesis", 1);
        world.tick(2);
        // Starting a fireball cast replaces the telekinesis cast, which must release the grip just
        // like ending it.
        magic.initiateCast("irons_spellbooks:fireball", 1);
        assertLetGo();

        fresh();
        magic = MagicData.getPlayerMagicData(world.player);
        world.cast("telekinesis", 1);
        world.tick(2);
        Vec3 down = new Vec3(0, -1, 0);
        // Clears the 5x5 column x -2 to 2, z 10 to 14. Each downward ray is repeated until it hits
        // nothing, so the hull ends with no blocks. The next tick then cancels the cast.
        for (double x = -2; x <= 2; x++) {
            for (double z = 10; z <= 14; z++) {
                BlockPos cell;
                while ((cell = HullBlocks.firstSolidBlockAlongRay(world.hull, new Vec3(x, 70, z), down, 10)) != null) {
                    HullBlocks.destroyIfLoaded(world.level, world.hull, cell, false);
                }
            }
        }
        world.tick(1);
        assertFalse(magic.isCasting());
    }

    /** Once let go, the hull keeps its velocity: nothing pulls, lifts or damps it any more. */
    private void assertLetGo() {
        // The hull's velocity vector is copied first, because that same object changes in place.
        // Comparing it against itself would always pass.
        Vector3d before = new Vector3d(world.hull.linearVelocity);
        world.tick(2);
        assertEquals(before, world.hull.linearVelocity);
    }
}
