package com.ixbetor.spells;

import com.ixbetor.core.FrameGuard;
import com.ixbetor.core.HullBlocks;
import com.ixbetor.core.PhysicsMagic;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Point visé par un sort de ciblage.
 *
 * <p>On lance un rayon dans le monde et un autre vers les coques Sable, et l'on
 * retient le point touché le plus proche de l'œil.
 */
final class SpellAim {

    private SpellAim() {}

    /**
     * @param body  structure visée, nulle quand c'est le monde
     * @param point point touché, en monde
     * @param hit   quelque chose a été touché dans la portée
     */
    record Target(ServerSubLevel body, Vec3 point, boolean hit) {

        /**
         * Same as hit. It is false only for a miss, whose point is the far end of the ray.
         */
        boolean isSolid() {
            return hit;
        }
    }

    /**
     * Bloc regardé le plus proche, dans la portée donnée.
     *
     * @param deep vrai pour ne retenir, dans chaque coque traversée, que le
     *             premier bloc plein le long du rayon
     */
    static Target pick(ServerLevel level, LivingEntity caster, double range, boolean deep) {
        Vec3 origin = caster.getEyePosition();
        Vec3 look = caster.getLookAngle().normalize();
        Vec3 far = origin.add(look.scale(range));

        // MAX_VALUE means any hull hit beats an absent block hit.
        double nearest = Double.MAX_VALUE;
        Vec3 blockPoint = null;

        BlockHitResult block = level.clip(new ClipContext(origin, far,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, caster));
        // Le bloc touché n'est retenu que s'il est dans le même repère que l'œil.
        if (block.getType() != HitResult.Type.MISS
                && FrameGuard.sameFrame(block.getLocation(), origin, range)) {
            blockPoint = block.getLocation();
            nearest = blockPoint.distanceTo(origin);
        }

        // In shallow mode a single hull ray is cast and its own hit point is used. The hull wins
        // only when it is strictly nearer than the block.
        if (!deep) {
            PhysicsMagic.RayHit hull = PhysicsMagic.raycastBody(level, origin, look, range);
            if (hull != null && hull.distance() < nearest) {
                return new Target(hull.body(), hull.point(), true);
            }
            return blockPoint != null ? new Target(null, blockPoint, true)
                    : new Target(null, far, false);
        }

        ServerSubLevel body = null;
        // Starts as the world block hit with no body, so a hull must beat it.
        Vec3 point = blockPoint;
        for (PhysicsMagic.RayHit candidate : PhysicsMagic.raycastBodies(level, origin, look, range)) {
            // La liste est triée de la plus proche à la plus lointaine :
            // rien de ce qui suit ne peut battre ce qu'on a déjà.
            if (candidate.distance() >= nearest) {
                break;
            }
            // The hull ray only orders candidates. The kept point is the hull's first solid block,
            // which can lie beyond the hull's own hit.
            Vec3 solid = HullBlocks.firstSolidAlongRay(candidate.body(), origin, look, range);
            if (solid == null) {
                // Aucun bloc plein de cette coque sur le rayon.
                continue;
            }
            double distance = solid.distanceTo(origin);
            // A later candidate's solid block can still be nearer than the one kept so far, hence
            // the fresh comparison.
            if (distance < nearest) {
                nearest = distance;
                body = candidate.body();
                point = solid;
            }
        }

        if (point != null) {
            return new Target(body, point, true);
        }
        // Nothing was hit, so this returns the far end of the ray flagged as a miss.
        return new Target(null, far, false);
    }
}
