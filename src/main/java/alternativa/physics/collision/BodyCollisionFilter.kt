/*
 * Predicate that decides whether a pair of bodies is considered.
 */
package alternativa.physics.collision

import alternativa.physics.Body

public interface BodyCollisionFilter {
    public fun considerBodies(body1: Body, body2: Body): Boolean
}
