package alternativa.tanks.models.weapons.targeting.processor

import alternativa.math.Vector3
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.models.weapon.GlobalGunParams

/**
 * An empty list means nothing was hit within maxDistance.
 */
interface TargetingDirectionProcessor {
    /**
     * Returns the hits of a ray cast from the gun in the given direction.
     * The weapon owner is excluded.
     */
    fun process(gunParams: GlobalGunParams, direction: Vector3): List<RayHit>
}
