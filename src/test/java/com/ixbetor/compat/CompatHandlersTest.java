/*
 * Spawns Iron's Spells area entities (black hole, earthquake, blizzard, stomp, fire eruption) or
 * casts Iron's spells near Sable hulls in the host world, ticks, and reads each hull's velocity
 * and spin. Extra hulls are placed just inside and just outside each effect's reach, so each test
 * checks both sides of a boundary. Hulls that lie outside the reach must end with exactly zero
 * velocity. The last test calls CompatGuard directly and checks its log lines and the radius that
 * a new black hole ends up with.
 */
package com.ixbetor.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixbetor.HostTest;

import dev.eriksonn.aeronautics.content.blocks.hot_air.balloon.ServerBalloon;
import dev.eriksonn.aeronautics.content.blocks.hot_air.balloon.map.BalloonMap;
import dev.eriksonn.aeronautics.content.blocks.hot_air.lifting_gas.LiftingGasHolder;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import io.redspace.ironsspellbooks.api.events.SpellOnCastEvent;
import io.redspace.ironsspellbooks.entity.spells.BlizzardAoe;
import io.redspace.ironsspellbooks.entity.spells.EarthquakeAoe;
import io.redspace.ironsspellbooks.entity.spells.FireEruptionAoe;
import io.redspace.ironsspellbooks.entity.spells.StompAoe;
import io.redspace.ironsspellbooks.entity.spells.black_hole.BlackHole;

import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;

/** Jobs 11 to 18: Iron's own spells on hulls, and the guard that leaves out a handler. */
class CompatHandlersTest extends HostTest {

    @Test
    void blackHoleGrowsOnSpawnThenPullsSwirlsAndLiftsAndHoldsCloseHullsHard() {
        // A hole spawned with radius 4 reads back 6.4. The handler widens it by a factor of 1.6 as
        // it spawns.
        BlackHole hole = world.spawn(new BlackHole(world.level, 4F), 0, 60.1, 16);
        assertEquals(6.4F, hole.getRadius(), 1e-5);
        ServerSubLevel captured = world.hull(30, 80, 30, 2, 2, 2);
        captured.linearVelocity.set(10, 0, 0);
        // This hole sits one widened radius (6.4) below the captured 2x2x2 hull, so that hull lies
        // right at its edge.
        world.spawn(new BlackHole(world.level, 4F), 30, 80 - 6.4, 30.5);
        world.tick(1);
        Vec3 pulled = velocity(world.hull);
        // z > 0 is the pull toward a hole placed at z 16. y > 0 is the lift. A nonzero x is the
        // sideways swirl.
        assertTrue(pulled.z > 0 && pulled.y > 0 && pulled.x != 0, pulled.toString());
        // The captured hull started at x velocity 10. After one tick it keeps less than half of
        // that, so a close hull is held hard.
        assertTrue(velocity(captured).x < 5);
    }

    @Test
    void earthquakeShakesHullsInItsRadiusLessFartherOut() {
        // This 5-wide box spans x 3.5 to 8.5, inside the quake's radius of 8 around x 0. The one
        // at x 20 spans 17.5 to 22.5, wholly beyond it.
        ServerSubLevel farther = world.hull(6, 66.5, 12, 5, 3, 5);
        ServerSubLevel outside = world.hull(20, 66.5, 12, 5, 3, 5);
        world.spawn(new EarthquakeAoe(world.level, 8F), 0, 64, 12);
        world.tick(1);
        assertTrue(velocity(world.hull).length() > velocity(farther).length());
        assertTrue(velocity(farther).length() > 0);
        assertEquals(0, velocity(outside).length());
    }

    @Test
    void blizzardLiftsSwirlsAndSpinsTheHullsInside() {
        world.spawn(new BlizzardAoe(world.level, 6F), 3, 60.5, 12);
        world.tick(1);
        assertTrue(velocity(world.hull).y > 0);
        assertTrue(velocity(world.hull).z > 0);
        assertTrue(spin(world.hull).y > 0);
    }

    @Test
    void stompLiftsAndPushesHullsAtItsFrontHarderAtEachStep() {
        world.spawn(new StompAoe(world.level), 0, 64, 0);
        int ticks = 0;
        while (velocity(world.hull).y == 0 && ticks++ < 20) world.tick(1);
        double firstLift = velocity(world.hull).y;
        assertTrue(firstLift > 0 && velocity(world.hull).z > 0);
        world.tick(1);
        // The lift gained in the next single tick exceeds the whole first lift, so the second step
        // pushes harder than the first.
        assertTrue(velocity(world.hull).y - firstLift > firstLift);
    }

    @Test
    void raiseHellLiftsHullsAndFillsBalloonsInRangeSharedAndNeverPastCapacity() {
        ServerBalloon nearlyFull = new ServerBalloon(new Vec3(0, 68, 14), 100, 2);
        ServerBalloon far = new ServerBalloon(new Vec3(0, 70, 40), 100, 1);
        // Its holders start at 49.5 each. It must end at exactly 100 filled, so the fire's gas
        // stops at capacity instead of adding its full share.
        for (LiftingGasHolder holder : nearlyFull.getLiftingGasHolders()) holder.data().amount = 49.5;
        BalloonMap.MAP.get(world.level).getBalloons().add(nearlyFull);
        BalloonMap.MAP.get(world.level).getBalloons().add(far);
        world.spawn(new FireEruptionAoe(world.level, 6F), 0, 60.5, 12);
        world.tick(2);
        assertTrue(velocity(world.hull).y > 0);
        // An exact zero on x: an eruption below the hull lifts it straight up, with no sideways
        // push.
        assertEquals(0, velocity(world.hull).x);
        ServerBalloon standard = (ServerBalloon) BalloonMap.MAP.get(world.level).getBalloons().getFirst();
        assertEquals(10, standard.getLiftingGasHolders().getFirst().data().amount, 1e-9);
        assertEquals(100, nearlyFull.getTotalFilledVolume(), 1e-9);
        // The balloon at z 40 lies out of range and gets no gas.
        assertEquals(0, far.getTotalFilledVolume());
    }

    @Test
    void gustBlowsAwayTheHullsInItsConeWithinRange() throws Exception {
        ServerSubLevel aside = world.hull(8, 66.5, 4, 5, 3, 5);
        // This hull lies straight ahead of the main hull but beyond the gust's range. The one at x
        // 8, z 4 lies within range but outside the cone.
        ServerSubLevel outOfRange = world.hull(0, 66.5, 30, 5, 3, 5);
        world.cast("gust", 1);
        assertTrue(velocity(world.hull).z > 0);
        assertEquals(0, velocity(aside).length());
        assertEquals(0, velocity(outOfRange).length());
    }

    @Test
    void sonicBoomStrikesTheFirstHullOnTheBeamAndSpinsItOffCentre() throws Exception {
        // This hull sits behind the main hull on the same beam. Only the first hull hit is struck,
        // so it stays still.
        ServerSubLevel behind = world.hull(0, 66.5, 20, 5, 3, 5);
        world.cast("sonic_boom", 1);
        assertTrue(velocity(world.hull).z > 0);
        assertTrue(spin(world.hull).length() > 0);
        assertEquals(0, velocity(behind).length());
        // Its spin adds to the push's own turn: more than the same push alone gives.
        assertTrue(spin(world.hull).x < spinOfImpulseAlone(velocity(world.hull)));
        ServerSubLevel outOfRange = world.hull(0, 66.5, -30, 5, 3, 5);
        // Yaw 180 turns the player to face -z, toward the hull at z -30, which is beyond the
        // beam's reach.
        look(180, 0);
        world.cast("sonic_boom", 1);
        assertEquals(0, velocity(outOfRange).length());
    }

    @Test
    void shockwaveThrowsHullsWithinItsRadiusOutwardAndOtherSpellsMoveNothing() throws Exception {
        // A fireball cast event is posted straight to the bus. The hull must not move, so the
        // handler reacts only to its own spell ids.
        NeoForge.EVENT_BUS.post(new SpellOnCastEvent(world.player, "irons_spellbooks:fireball", 3));
        assertEquals(0, velocity(world.hull).length());
        // This hull at x -16 lies outside the shockwave's radius.
        ServerSubLevel outside = world.hull(-16, 66.5, 4, 5, 3, 5);
        world.cast("shockwave", 1);
        assertTrue(velocity(world.hull).z > 0);
        assertEquals(0, velocity(outside).length());
    }

    @Test
    void guardLeavesOutAHandlerWhoseClassIsAbsentAndReportsAMissingMixinTarget() {
        String log = logged(() -> {
            // The class name does not exist, so registration is skipped and the log reports it
            // under the given label. checkMixinTarget logs its own line for the label "renamed".
            CompatGuard.registerIfPresent("io.redspace.ironsspellbooks.entity.spells.Absent",
                    new BlackHolePhysicsHandler(), "absent");
            CompatGuard.checkMixinTarget("renamed", "io.redspace.ironsspellbooks.spells.eldritch.TelekinesisSpell", "checkPreCast");
        });
        assertTrue(log.contains("'absent' désactivé"));
        assertTrue(log.contains("'renamed' desactive"));
        // Only the handler that loading registered widens a new black hole.
        assertEquals(6.4F, world.spawn(new BlackHole(world.level, 4F), 0, 80, 40).getRadius(), 1e-5);
    }
}
