/*
 * Returns at most one hit: the first object along the ray, with the owner's tank body excluded.
 * The same rayHits list is cleared and refilled on every call, so a caller that keeps it must copy
 * it before calling again.
 */
package alternativa.tanks.models.weapons.targeting.processor

import alternativa.math.Vector3
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapon.RayCollisionFilter
import alternativa.tanks.physics.TanksCollisionDetector

import java.util.ArrayList

class SingleTargetDirectionProcessor(
    private var weaponOwner: BattleEntity,
    maxDistance: Float,
    collisionDetector: TanksCollisionDetector,
    shotFromMuzzle: Boolean = false,
    raycastDebugger: RaycastDebugger? = null
) : AbstractDirectionProcessor(maxDistance, collisionDetector, shotFromMuzzle, raycastDebugger) {
    override val filter = RayCollisionFilter()

    private val rayHit = RayHit()
    private val rayHits = ArrayList<RayHit>()

    override fun process(gunParams: GlobalGunParams, direction: Vector3): List<RayHit> {
        // Set on every call from the owner's current body component.
        filter.excludedBody = weaponOwner.getComponent(TankBodyComponent::class).tankBody.body

        rayHit.clear()
        rayHits.clear()
        if (raycast(gunParams, direction, rayHit)) {
            // Copied because rayHit is reused on the next call; a miss leaves the list empty.
            rayHits.add(rayHit.clone())
        }

        return rayHits
    }
}
