package com.ixbetor.spells;

import com.ixbetor.core.ArcaneMath;
import com.ixbetor.core.PhysicsMagic;
import com.ixbetor.net.GluePayload;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Two-press bonds between sub-levels (or a sub-level and the world), one per caster.
 *
 * <p>The first press selects an anchor, the second links it to another anchor. While linked, each tick the two anchor
 * points are pulled toward each other by impulses applied at the anchors, ramping in over the first ticks, and both bodies
 * are damped so the pair doesn't oscillate. A world anchor is never moved. Bonds expire after their tick budget or when
 * either body is removed. Each tick the bond is broadcast to nearby players via {@link GluePayload} for rendering.
 */
public final class GlueBonds {
    /** Pull per block of distance between the anchors. */
    private static final double STIFFNESS = 0.07;
    /** Cap on the pull, before mass compensation. */
    private static final double MAX_PULL = 1.2;
    /** Anchors within this distance of each other count as joined (see {@link #HOLD_DRAG}). */
    private static final double TOUCHING = 0.35;
    /** The small pull kept up once the anchors are joined, before mass compensation. */
    private static final double PRESS = 0.06;
    /** Damping applied to each body once joined: heavy, so the pair settles. */
    private static final double HOLD_DRAG = 0.55;
    /** Damping applied to each body while still being drawn together: light. */
    private static final double APPROACH_DRAG = 0.16;
    /** Ticks for the pull to ramp from nothing to full strength after linking. */
    private static final int TENSION_RAMP_TICKS = 12;
    /** Range within which players are sent the bond for rendering. */
    private static final double VIEW_DISTANCE = 160.0;

    /** One end of a bond. On a body, the point is stored in the body's local frame and follows it; a world anchor stays put. */
    public record Anchor(ServerSubLevel body, Vec3 point) {
        public static Anchor onBody(ServerSubLevel body, Vec3 worldPoint) {
            // Stored in the body's local frame, so the anchor moves and turns with the body.
            return new Anchor(body, PhysicsMagic.toLocalPoint(body, worldPoint));
        }

        public static Anchor onWorld(Vec3 worldPoint) {
            return new Anchor(null, worldPoint);
        }

        Vec3 world() {
            return body == null ? point : PhysicsMagic.toWorldPoint(body, point);
        }

        boolean alive() {
            // A world anchor never dies, so only a removed body ends a bond early.
            return body == null || !body.isRemoved();
        }
    }

    private static final class Bond {
        private final ServerLevel level;
        private final Anchor first;
        private Anchor second;
        /**
         * This first counts down the selection window, then link resets it to the link duration.
         */
        private int ticksLeft;
        /** Ticks since the second press. Zero while still selecting. */
        private int ticksLinked;

        Bond(ServerLevel level, Anchor first, int ticksLeft) {
            this.level = level;
            this.first = first;
            this.ticksLeft = ticksLeft;
        }

        boolean linked() {
            return second != null;
        }

        /** 0→1 across the ramp after linking; 1 for the rest of the link. */
        double tension() {
            // ticksLinked is incremented before weld, so the first linked tick pulls at 1/12 and
            // full strength arrives on tick 12.
            return Math.min(1.0, ticksLinked / (double) TENSION_RAMP_TICKS);
        }
    }

    /** Caster UUID → bond. One bond per caster; a new selection replaces it. */
    private static final Map<UUID, Bond> BONDS = new ConcurrentHashMap<>();

    /** True while {@code caster} has anchored one end and is waiting for the second press. */
    public static boolean hasSelection(LivingEntity caster) {
        Bond bond = BONDS.get(caster.getUUID());
        return bond != null && !bond.linked();
    }

    /** True while {@code caster} has both ends of a live bond. */
    public static boolean isLinked(LivingEntity caster) {
        Bond bond = BONDS.get(caster.getUUID());
        return bond != null && bond.linked();
    }

    /** First press: anchor this end. Replaces any earlier selection or live bond. {@code selectionTicks} is how long the caster has to fire the second one. */
    public static void select(ServerLevel level, LivingEntity caster, Anchor anchor, int selectionTicks) {
        // put overwrites, so a new first press also discards a live bond.
        BONDS.put(caster.getUUID(), new Bond(level, anchor, selectionTicks));
    }

    /**
     * Second press: join the other end to the stored selection for {@code durationTicks}. Returns false if there's no pending selection,
     * or both ends land on the same body. A world-to-world bond has nothing to move, so it's refused.
     */
    public static boolean link(LivingEntity caster, Anchor second, int durationTicks) {
        Bond bond = BONDS.get(caster.getUUID());
        if (bond == null || bond.linked()) return false;
        if (bond.first.body() == null && second.body() == null) return false;
        if (bond.first.body() != null && bond.first.body() == second.body()) return false;
        bond.second = second;
        // The budget restarts here, so the link gets its full duration however long the selection
        // took.
        bond.ticksLeft = durationTicks;
        return true;
    }

    /** Snap the line immediately. */
    public static void cut(LivingEntity caster) {
        BONDS.remove(caster.getUUID());
    }

    /** Drop a caster's pending selection, but leave a live bond alone. */
    public static void cancelSelection(LivingEntity caster) {
        // Returning null from computeIfPresent removes the entry. Returning the bond keeps it
        // unchanged.
        BONDS.computeIfPresent(caster.getUUID(), (id, bond) -> bond.linked() ? bond : null);
    }

    @SubscribeEvent
    public void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        // Left-clicking a block or attacking on the server side drops a pending selection.
        if (!event.getLevel().isClientSide()) cancelSelection(event.getEntity());
    }

    @SubscribeEvent
    public void onAttackEntity(AttackEntityEvent event) {
        if (!event.getEntity().level().isClientSide()) cancelSelection(event.getEntity());
    }

    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Post event) {
        if (BONDS.isEmpty()) return;
        Iterator<Map.Entry<UUID, Bond>> it = BONDS.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Bond> entry = it.next();
            Bond bond = entry.getValue();
            // Pre-decrement: a 160-tick budget is removed on the 160th tick, so the bond is shown
            // and pulled on 159 ticks. A removed body is caught here, before show or weld touches
            // it.
            if (--bond.ticksLeft <= 0 || !alive(bond)) { it.remove(); continue; }
            // Shown before the linked check, so a pending selection is broadcast too, with both
            // ends at the first anchor.
            show(entry.getKey(), bond);
            if (bond.linked()) {
                bond.ticksLinked++;
                weld(bond);
            }
        }
    }

    private static boolean alive(Bond bond) {
        return bond.first.alive() && (bond.second == null || bond.second.alive());
    }

    /** Pull the two anchor points together, harder the wider the gap, then damp both bodies so they don't oscillate. */
    private static void weld(Bond bond) {
        ServerLevel level = bond.level;
        Vec3 from = bond.first.world();
        Vec3 to = bond.second.world();
        Vec3 gap = to.subtract(from);
        double distance = gap.length();
        // A near-zero gap is skipped to avoid dividing by it below. Damping is skipped for that
        // tick as well.
        if (distance < 1.0e-4) return;

        // Once the anchors are joined, only a small constant pull holds them together.
        boolean joined = distance <= TOUCHING;
        // The pull is 0.07 per block, so a gap of 10 gives 0.7. Gaps beyond about 17.1 blocks hit
        // the 1.2 cap. Once joined, the pull is a flat 0.06.
        double pull = joined ? PRESS : Math.min(STIFFNESS * distance, MAX_PULL);
        pull *= bond.tension();
        Vec3 direction = gap.scale(1.0 / distance);
        tug(level, bond.first, from, direction, pull);
        // Equal and opposite pulls: the first end is pulled toward the second, and the second
        // toward the first.
        tug(level, bond.second, to, direction.scale(-1.0), pull);

        // Damping bites harder once joined so the pair settles.
        double drag = joined ? HOLD_DRAG : APPROACH_DRAG;
        settle(level, bond.first, drag);
        settle(level, bond.second, drag);
    }

    private static void tug(ServerLevel level, Anchor anchor, Vec3 at, Vec3 direction, double pull) {
        if (anchor.body() == null) return;  // a world anchor doesn't get pushed
        // Compensate for mass so heavy bodies still respond.
        double comp = ArcaneMath.massCompensation(PhysicsMagic.massOf(anchor.body()));
        // The impulse acts at the anchor's world point, not the body's centre.
        PhysicsMagic.impulseOnBody(level, anchor.body(), at, direction.scale(pull * comp));
    }

    private static void settle(ServerLevel level, Anchor anchor, double drag) {
        if (anchor.body() != null) PhysicsMagic.dampBody(level, anchor.body(), drag, drag);
    }

    private static void show(UUID casterId, Bond bond) {
        Vec3 from = bond.first.world();
        Vec3 to = bond.linked() ? bond.second.world() : from;
        // The caster's UUID hash gives a stable int id per bond across ticks. Players within 160
        // blocks of the first anchor receive it, and the null means no player is left out.
        PacketDistributor.sendToPlayersNear(bond.level, null, from.x, from.y, from.z, VIEW_DISTANCE,
                new GluePayload(casterId.hashCode(), from, to, bond.linked()));
    }
}
