package com.ixbetor.spells;

import com.ixbetor.core.ArcaneMath;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Shared pieces of the wind spells &mdash; the sweeps that pick the living out of the air and
 * the drags that move them.
 */
final class SpellWinds {

    /** Highest speed a draft is allowed to raise an entity to. */
    private static final double MAX_ENTITY_SPEED = 3.0;

    private SpellWinds() {}

    /**
     * The living entity other than the caster whose hitbox the ray strikes first within
     * {@code maxDistance}, or {@code null} if there is none.
     */
    static LivingEntity findLivingAlongRay(ServerLevel level, LivingEntity caster, Vec3 origin, Vec3 dir, double maxDistance) {
        // The box spans the whole ray segment and is widened by 2 so that entities beside the ray
        // or near its ends are still candidates. The exact hit test comes per entity below.
        AABB query = new AABB(origin, origin.add(dir.scale(maxDistance))).inflate(2.0);
        LivingEntity best = null;
        double bestT = Double.MAX_VALUE;
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, query,
                cand -> cand != caster && cand.isAlive() && !cand.isSpectator())) {
            AABB hitbox = e.getBoundingBox();
            double t = ArcaneMath.rayBoxEntryDistance(origin.x, origin.y, origin.z, dir.x, dir.y, dir.z,
                    hitbox.minX, hitbox.minY, hitbox.minZ, hitbox.maxX, hitbox.maxY, hitbox.maxZ);
            // A negative distance or one past maxDistance is rejected. Because the test uses >=,
            // an exact tie keeps the entity found first.
            if (t < 0 || t > maxDistance || t >= bestT) continue;
            bestT = t;
            best = e;
        }
        return best;
    }

    /** Where the caster's ray first meets this entity's hitbox, as a distance &mdash; used to decide
     *  whether to pull the body or the creature in front of it. */
    static double rayDistanceTo(LivingEntity entity, Vec3 origin, Vec3 dir) {
        AABB hitbox = entity.getBoundingBox();
        return ArcaneMath.rayBoxEntryDistance(origin.x, origin.y, origin.z, dir.x, dir.y, dir.z,
                hitbox.minX, hitbox.minY, hitbox.minZ, hitbox.maxX, hitbox.maxY, hitbox.maxZ);
    }

    /** Drag this entity toward {@code anchor}. */
    static void suck(LivingEntity entity, Vec3 anchor, double strength) {
        applyWind(entity, anchor, strength, true);
    }

    /** Drag this entity away from {@code anchor}. */
    static void blow(LivingEntity entity, Vec3 anchor, double strength) {
        applyWind(entity, anchor, strength, false);
    }

    private static void applyWind(LivingEntity entity, Vec3 anchor, double strength, boolean pull) {
        Vec3 to = pull
                ? anchor.subtract(entity.position())
                : entity.position().subtract(anchor);
        double d = to.length();
        if (d < 0.001) return; // standing on the anchor, no direction to push in
        // The gust's length is always strength, whatever the distance. An anchor 10 blocks away
        // with strength 0.2 gives a 0.2-long push toward or away from it.
        Vec3 gust = to.scale(strength / d);
        Vec3 velocity = entity.getDeltaMovement().add(gust);
        double speed = velocity.length();
        // The cap applies to the combined velocity, keeping its direction. A length of 4.0 is
        // scaled by 0.75 down to 3.0, and motion already above the cap is clipped as well.
        if (speed > MAX_ENTITY_SPEED) velocity = velocity.scale(MAX_ENTITY_SPEED / speed);
        entity.setDeltaMovement(velocity);
        entity.hurtMarked = true;      // a motion edit does nothing on a client that is never told
        entity.resetFallDistance();    // wind is not a fall
    }

    /** Every living entity other than the caster within {@code radius} of {@code centre}. */
    static List<LivingEntity> livingAround(ServerLevel level, LivingEntity caster, Vec3 centre, double radius) {
        // The cube is only the coarse query. The squared-distance test below trims it to a sphere,
        // inclusive at the edge and measured from each entity's position.
        AABB box = new AABB(centre.x - radius, centre.y - radius, centre.z - radius,
                centre.x + radius, centre.y + radius, centre.z + radius);
        double r2 = radius * radius;
        return level.getEntitiesOfClass(LivingEntity.class, box, e ->
                e != caster && e.isAlive() && !e.isSpectator()
                        && e.position().distanceToSqr(centre) <= r2);
    }
}
