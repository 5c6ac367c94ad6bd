package alternativa.tanks.models.weapons.targeting.processor

import alternativa.math.Vector3
import alternativa.physics.collision.types.RayHit

/**
 * Receives each targeting raycast together with its hit, or null when nothing was hit
 */
interface RaycastDebugger {
    /**
     * maxDistance is the full ray length even when the hit is nearer.
     */
    fun debugRaycast(
        origin: Vector3,
        direction: Vector3,
        maxDistance: Float,
        rayHit: RayHit?
    )
}
