package alternativa.physics.collision

import alternativa.physics.Body

/**
 * Predicate that decides, body by body, whether a ray test considers it.
 */
public interface IRayCollisionFilter {
    public fun considerBody(body: Body): Boolean
}
