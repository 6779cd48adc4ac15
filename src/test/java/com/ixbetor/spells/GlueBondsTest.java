/*
 * Drives the Elastic Tether spell as a pair of casts. The first cast selects an anchor on the hull
 * in view; the second, with the look turned down, links it to the ground. The bond is then
 * followed through ticks: the pull on the hull, the glue state sent to clients, the tube drawn,
 * and its end after its duration. Other tests check which inputs drop a pending selection, which
 * leave a live bond, and which anchor pairs are refused.
 */
package com.ixbetor.spells;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixbetor.HostTest;
import com.ixbetor.net.GlueState;

import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.junit.jupiter.api.Test;

/** Job 9: Elastic Tether and the glue bonds it makes. */
class GlueBondsTest extends HostTest {

    @Test
    void tetherLinksTheHullToTheGroundPullsItForItsDurationAndDrawsTheTube() throws Exception {
        world.cast("elastic_tether", 1);
        assertTrue(GlueBonds.hasSelection(world.player));
        // Pitch 60 looks down, so the second cast anchors on the ground below the player.
        look(0, 60);
        world.cast("elastic_tether", 1);
        assertTrue(GlueBonds.isLinked(world.player));

        world.tick(1);
        // The ground anchor lies lower and at smaller z than the hull, so the pull makes both y
        // and z negative.
        assertTrue(velocity(world.hull).y < 0);
        assertTrue(velocity(world.hull).z < 0);
        assertEquals(1, GlueState.active().size());
        assertTrue(drawn().get(RenderType.debugQuads()).size() > 0);

        // After 1 + 158 = 159 ticks the bond still holds, and the 160th tick ends it. The client
        // copy empties one tick after the bond ends.
        world.tick(158);
        assertTrue(GlueBonds.isLinked(world.player));
        world.tick(1);
        assertFalse(GlueBonds.isLinked(world.player));
        world.tick(1);
        assertTrue(GlueState.active().isEmpty());
    }

    @Test
    void clicksAndAttacksDropOnlyAPendingSelectionAndACastCutsALiveBond() throws Exception {
        List<Event> drops = List.of(new PlayerInteractEvent.LeftClickBlock(world.player),
                new AttackEntityEvent(world.player), new PlayerInteractEvent.LeftClickEmpty(world.player));
        for (Event drop : drops) {
            // Each single cast makes a new pending selection for the event that follows to drop.
            world.cast("elastic_tether", 1);
            NeoForge.EVENT_BUS.post(drop);
            assertFalse(GlueBonds.hasSelection(world.player), drop.getClass().getSimpleName());
        }
        world.cast("elastic_tether", 1);
        look(0, 60);
        world.cast("elastic_tether", 1);
        // Once linked, the same clicks and attacks leave the bond in place. Only a further cast
        // cuts it.
        for (Event drop : drops) NeoForge.EVENT_BUS.post(drop);
        assertTrue(GlueBonds.isLinked(world.player));
        world.cast("elastic_tether", 1);
        assertFalse(GlueBonds.isLinked(world.player));
    }

    @Test
    void linkRefusesWorldToWorldAndTheSameHullAndKeepsTheSelection() {
        GlueBonds.select(world.level, world.player, GlueBonds.Anchor.onWorld(new Vec3(0, 64, 3)), 400);
        // Two world anchors are refused. So are two anchors on the same hull. In both cases the
        // selection stays, ready for another try.
        assertFalse(GlueBonds.link(world.player, GlueBonds.Anchor.onWorld(new Vec3(0, 64, 5)), 160));
        GlueBonds.select(world.level, world.player, GlueBonds.Anchor.onBody(world.hull, new Vec3(0, 66, 10)), 400);
        assertFalse(GlueBonds.link(world.player, GlueBonds.Anchor.onBody(world.hull, new Vec3(1, 67, 10)), 160));
        assertTrue(GlueBonds.hasSelection(world.player));
    }
}
