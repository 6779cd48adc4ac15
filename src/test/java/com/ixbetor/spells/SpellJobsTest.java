/*
 * Casts the example mod's spells from the host world's player at the main hull ahead. After the
 * cast, or after a tick where the spell acts over time, it checks the hull's velocity and spin,
 * nearby creatures' motion, the particles sent and the client states drawn. Extra hulls placed
 * beside, behind or beyond each spell's reach must stay still. Where a spell has to spare the
 * caster's own hull, world.deck is set to a flat hull at the player's feet.
 */
package com.ixbetor.spells;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixbetor.HostTest;
import com.ixbetor.core.PhysicsMagic;
import com.ixbetor.net.BarrierState;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import io.redspace.ironsspellbooks.api.magic.MagicData;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Jobs 3 to 8: the spells cast by the player of the example world at the hull in front of it. */
class SpellJobsTest extends HostTest {

    @Test
    void tempestsGraspPullsAndSpinsTheStruckHullDrawsBystandersInAndShowsItsTornado() throws Exception {
        // A player 400 blocks away must get no particles, so they go only to players nearby.
        ServerPlayer farAway = world.spawn(new ServerPlayer(world.level), 400, 64, 0);
        world.cast("tempests_grasp", 1);
        world.tick(1);
        assertTrue(velocity(world.hull).z < 0);
        // Struck low on its front face, off its centre.
        assertTrue(spin(world.hull).x > 0);
        Vec3 toHull = PhysicsMagic.worldCenterOf(world.hull).subtract(world.creature.position());
        // A positive dot product means the creature's motion points toward the hull's centre.
        assertTrue(world.creature.getDeltaMovement().dot(toHull) > 0);
        assertTrue(particles(ParticleTypes.CLOUD) > 0);
        assertTrue(farAway.connection.particles.isEmpty());

        // Its spin adds to the pull's own turn: more than the same pull alone gives.
        assertTrue(spin(world.hull).x > spinOfImpulseAlone(velocity(world.hull)));
    }

    @Test
    void tempestsGraspHaulsACreatureStrictlyNearerOnTheRayAndLeavesTiesToTheHull() throws Exception {
        // This creature at z 5 lies before the hull on the ray, so it alone is hauled and the hull
        // stays still.
        LivingEntity nearer = world.spawn(new LivingEntity(world.level, 1F, 1.4F), 0, 65, 5);
        world.cast("tempests_grasp", 1);
        world.tick(1);
        assertTrue(nearer.getDeltaMovement().z < 0);
        assertEquals(0, velocity(world.hull).length());

        fresh();
        // Its box starts where the hull's does: the same distance along the ray.
        world.spawn(new LivingEntity(world.level, 1F, 1.4F), 0, 65, 10);
        world.cast("tempests_grasp", 1);
        world.tick(1);
        // When the distances tie, the hull is chosen over the creature.
        assertTrue(velocity(world.hull).z < 0);
    }

    @Test
    void maelstromPullsWhatLiesInItsConeWeakerFartherOutAndLeavesTheRest() throws Exception {
        world.deck = world.hull(0, 63.5, 3, 7, 1, 7);
        ServerSubLevel farther = world.hull(0, 66.5, 19, 5, 3, 5);
        ServerSubLevel aside = world.hull(12, 66.5, 2, 5, 3, 5);
        // Cast at level 3 with no tick, so the pull is applied at the cast. Both hulls move toward
        // the caster along -z, the nearer one faster. The hull at x 12 lies outside the cone.
        world.cast("maelstrom", 3);
        assertTrue(velocity(world.hull).z < velocity(farther).z);
        assertTrue(velocity(farther).z < 0);
        assertEquals(0, velocity(aside).length());
        // The caster's own hull lies in the cone too, and is left alone.
        assertEquals(0, velocity(world.deck).length());
        assertTrue(world.creature.getDeltaMovement().z < 0);
        assertTrue(particles(ParticleTypes.POOF) > 0);
    }

    @Test
    void gyroscopicSpinTurnsByTheStruckSideAndKeepsTheSpinVerticalUnderTheCap() throws Exception {
        // Yaw 10, and then -10 below, aims at either side of the hull's centre. The two sides give
        // spins of opposite sign about y.
        look(10, 0);
        world.cast("gyroscopic_spin", 1);
        world.tick(1);
        assertTrue(spin(world.hull).y > 0);
        assertTrue(particles(ParticleTypes.ELECTRIC_SPARK) > 0);

        fresh();
        look(-10, 0);
        world.cast("gyroscopic_spin", 1);
        world.tick(1);
        assertTrue(spin(world.hull).y < 0);
        // A spin of (3, -40, 2) becomes (0, -0.25·2π ≈ -1.571, 0) after one tick. Tilt is removed
        // and the vertical spin is capped while keeping its sign.
        world.hull.angularVelocity.set(3, -40, 2);
        world.tick(1);
        assertEquals(0, spin(world.hull).x, 1e-9);
        assertEquals(0, spin(world.hull).z, 1e-9);
        assertEquals(-0.25 * 2 * Math.PI, spin(world.hull).y, 1e-9);
    }

    @Test
    void downburstMarksTheAimThenSlamsEveryHullOfTheColumnAlikeAndNoOther() throws Exception {
        ServerSubLevel small = world.hull(8, 70.5, 12, 2, 2, 2);
        ServerSubLevel beyondTheDisc = world.hull(17, 66.5, 9.5, 2, 2, 2);
        // Aimed high on the hull's face, so this one on the ground lies in the column's foot.
        ServerSubLevel grounded = world.hull(-8, 65, 12, 2, 2, 2);
        // Pitch -11 looks slightly up, so the aim lands high on the hull's face.
        look(0, -11);
        world.cast("downburst", 1);
        assertTrue(particles(ParticleTypes.END_ROD) > 0);
        assertTrue(velocity(world.hull).y < 0);
        // The impulse follows the mass, so a small hull falls as fast as a big one.
        assertEquals(velocity(world.hull).y, velocity(small).y, 1e-9);
        assertEquals(velocity(world.hull).y, velocity(grounded).y, 1e-9);
        assertEquals(0, velocity(beyondTheDisc).length());
    }

    @Test
    void stasisLockLiftsAndDampsTheAimedHull() throws Exception {
        world.hull.linearVelocity.set(4, 0, 0);
        world.cast("stasis_lock", 1);
        world.tick(1);
        assertTrue(velocity(world.hull).y > 0);
        // x velocity drops from 4 to exactly 2 in one tick, so the damping halves it while the
        // hull is lifted.
        assertEquals(2, velocity(world.hull).x, 1e-9);
        assertTrue(particles(ParticleTypes.REVERSE_PORTAL) > 0);
        assertTrue(particles(ParticleTypes.WITCH) > 0);
    }

    @Test
    void kineticBarrierRepelsOtherHullsNotItsOwnAndItsDomeLastsWhileSent() throws Exception {
        world.deck = world.hull(0, 63.5, 3, 7, 1, 7);
        ServerSubLevel farther = world.hull(-8, 66.5, 12, 5, 3, 5);
        world.cast("kinetic_barrier", 3);
        world.tick(1);
        assertTrue(velocity(world.hull).z > 0);
        // The hull at x -8 is pushed further toward -x, away from the caster, and more weakly than
        // the nearer main hull.
        assertTrue(velocity(farther).x < 0);
        assertTrue(velocity(farther).length() < velocity(world.hull).length());
        assertEquals(0, velocity(world.deck).length());
        assertEquals(1, BarrierState.active().size());
        assertTrue(drawn().get(RenderType.debugQuads()).size() > 0);
        assertTrue(drawn().get(RenderType.lines()).size() > 0);

        // Ending the cast stops the refreshes. The dome's state survives one tick and is gone on
        // the second.
        MagicData.getPlayerMagicData(world.player).resetCastingState();
        world.tick(1);
        assertEquals(1, BarrierState.active().size());
        world.tick(1);
        assertTrue(BarrierState.active().isEmpty());
    }
}
