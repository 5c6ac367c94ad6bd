/*
 * Records the outcome of a local railgun shot, copied from a targeting result: the shot direction,
 * any static surface hit with its point and normal, and the pierced bodies with their matching hit
 * points.
 */
package alternativa.tanks.battle.weapons.types.railgun

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.models.weapons.targeting.TargetingResult

import java.util.ArrayList

class RailgunShotResult {
    var hasStaticHit: Boolean = false
    /**
     * Assigned only when a static hit is recorded, so reading it before then throws; check
     * hasStaticHit first.
     */
    lateinit var staticHitPoint: Vector3
    val shotDirection: Vector3 = Vector3()
    val staticHitNormal = Vector3()
    val targets = ArrayList<Body>()
    val targetsHitPoints = ArrayList<Vector3>()

    fun setFromTargetingResult(targetingResult: TargetingResult) {
        shotDirection.init(targetingResult.direction)
        hasStaticHit = false
        val staticHit: RayHit? = targetingResult.staticHit
        if (staticHit != null) {
            hasStaticHit = true
            staticHitPoint = Vector3()
            staticHitPoint.init(staticHit.position)
            staticHitNormal.init(staticHit.normal)
        }
        targets.clear()
        targetsHitPoints.clear()
        // Both lists are filled in step, so index i in targets matches index i in
        // targetsHitPoints.
        for (hit in targetingResult.targetHits) {
            targets.add(hit.shape.body)
            targetsHitPoints.add(hit.position)
        }
    }

    fun clear() {
        targets.clear()
        targetsHitPoints.clear()
    }
}
