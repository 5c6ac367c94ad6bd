/*
 * Collects every object along one ray for weapons that pass through targets. It casts again and
 * again, adding each hit body to the filter so the next cast goes past it, and stops at a static
 * hit or a miss. The filter and rayHitResult are shared across calls and reset at the end, so
 * calls must not overlap.
 */
package alternativa.tanks.models.weapons.targeting.processor

import alternativa.math.Vector3
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.battle.MultibodyCollisionFilter
import alternativa.tanks.battle.isStaticHit
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.physics.TanksCollisionDetector

import java.util.ArrayList

class DirectionProcessorForPenetratingWeapons(private val weaponOwner: BattleEntity,
                                              maxDistance: Float,
                                              collisionDetector: TanksCollisionDetector
) : AbstractDirectionProcessor(maxDistance, collisionDetector) {

    private val rayHitResult = RayHit()

    override val filter = MultibodyCollisionFilter()

    override fun process(gunParams: GlobalGunParams, direction: Vector3): List<RayHit> {
        // Excludes the shooting tank's own body before the first cast.
        filter.addBody(weaponOwner.getComponent(TankBodyComponent::class).body)
        val result = ArrayList<RayHit>()

        while (raycast(gunParams, direction, rayHitResult)) {
            // Copied because rayHitResult is overwritten by the next cast.
            result.add(rayHitResult.clone())
            // A static hit is still kept in the result, but nothing behind it is collected.
            if (rayHitResult.isStaticHit) {
                break
            }
            // Without this, the next cast would hit the same body again and the loop would never
            // end.
            filter.addBody(rayHitResult.shape.body)
        }

        // reset state for the next call
        rayHitResult.clear()
        filter.clear()

        return result
    }
}
