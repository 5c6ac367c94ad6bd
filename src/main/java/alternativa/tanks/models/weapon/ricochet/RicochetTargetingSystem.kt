/*
 * Chooses the aim direction and target for a ricochet weapon. It casts one ray along the gun
 * direction and then fans of rays above and below it in the elevation plane. Each ray bounces off
 * non-tank surfaces up to a ricochet limit, and every tank a ray reaches is scored by
 * targetEvaluator. The highest score above zero wins, and the system keeps that ray's starting
 * direction and its RayHit. The class is also the raycast filter. Through the ricochetCount field,
 * it skips the shooter only until the first bounce. The companion's scratch vectors are shared by
 * every instance, so target calls must not overlap.
 */
package alternativa.tanks.models.weapon.ricochet

import alternativa.math.Matrix3
import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.collision.IRayCollisionFilter
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.battle.isTargetHit
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapons.targeting.TargetingResult
import alternativa.tanks.models.weapons.targeting.TargetingSystem
import alternativa.tanks.physics.TanksCollisionDetector

class RicochetTargetingSystem(
    val shooterBody: Body,
    val aimingParams: VerticalAutoAiming,
    val maxDistance: Float,
    val maxRicochetCount: Int,
    val targetEvaluator: RicochetTargetEvaluator,
    val collisionDetector: TanksCollisionDetector
) : TargetingSystem, IRayCollisionFilter {

    /**
     * The detector calls this during the raycast, so it sees the bounce count of the ray in
     * flight.
     */
    override fun considerBody(body: Body): Boolean {
        return shooterBody != body || ricochetCount > 0
    }

    override fun target(gunParams: GlobalGunParams, result: TargetingResult, forHighlighting: Boolean) {
        // Highlighting uses straight rays only.
        val maxRicochetCount = if (forHighlighting) 0 else maxRicochetCount
        findTargetHits(gunParams, maxRicochetCount, result)
    }

    private fun findTargetHits(
        gunParams: GlobalGunParams,
        maxRicochetCount: Int,
        result: TargetingResult
    ) {
        target.clear()
        targets.clear()
        // Because the best score starts at zero, a target needs a priority above zero to count.
        // With no such target, the direction stays the gun direction and the list stays empty.
        bestPriority = 0f
        bestDirection.init(gunParams.direction)

        // This ray starts at the barrel origin, so barrelLength is added to its reach.
        checkDirection(
            gunParams.direction,
            gunParams.barrelOrigin,
            0f,
            maxDistance + gunParams.barrelLength,
            maxRicochetCount
        )
        checkSector(gunParams, aimingParams.angleStepUp, aimingParams.numRaysUp, maxRicochetCount)
        checkSector(gunParams, -aimingParams.angleStepDown, aimingParams.numRaysDown, maxRicochetCount)

        if (target.isTargetHit) {
            targets.add(target)
        }
        // targets holds at most one hit.
        result.setData(bestDirection, targets)
    }

    private fun checkDirection(
        direction: Vector3,
        origin: Vector3,
        absElevationAngle: Float,
        maxDistance: Float,
        maxRicochetCount: Int
    ) {
        var remainingDistance = maxDistance
        ricochetCount = 0
        currOrigin.init(origin)
        currDirection.init(direction)

        // Each bounce uses up path length. For example, with a reach of 100 and a first hit at
        // t=30, the bounced ray may travel only 70 more.
        while (remainingDistance > 0) {
            // A miss within the remaining distance ends this direction with no target.
            if (!collisionDetector.raycast(
                    currOrigin,
                    currDirection,
                    remainingDistance,
                    8,
                    rayHit,
                    this
                )
            ) {
                return
            }
            remainingDistance = Math.max(0f, remainingDistance - rayHit.t)

            val body = rayHit.shape.body

            // Given the filter, the shooter can only be hit after a bounce, which ends the ray
            // with nothing kept.
            if (body == shooterBody) {
                rayHit.clear()
                return
            }

            if (body.tank != null) {
                // This is the whole path length including bounces. A reach of 100 with 40 left
                // gives 60.
                val distance = maxDistance - remainingDistance
                val currentPriority = targetEvaluator.getTargetPriority(
                    body.tank as BattleEntity, ricochetCount,
                    distance, maxDistance, absElevationAngle, aimingParams.maxAngle
                )

                // Strict comparison means the earlier ray wins a tie. The order is centre, then
                // up, then down.
                if (currentPriority > bestPriority) {
                    bestPriority = currentPriority
                    // The firing direction is kept, not the bounced one.
                    bestDirection.init(direction)
                    target.copy(rayHit)
                }
                return
            }

            // With a limit of 0, any non-tank hit ends the ray.
            if (ricochetCount == maxRicochetCount) {
                return
            }

            val normal = rayHit.normal

            ricochetCount++
            // Reflect the ray direction about the surface normal
            val vDotProduct = currDirection.x * normal.x + currDirection.y * normal.y + currDirection.z * normal.z
            currDirection.x = currDirection.x + normal.x * (-2 * vDotProduct)
            currDirection.y = currDirection.y + normal.y * (-2 * vDotProduct)
            currDirection.z = currDirection.z + normal.z * (-2 * vDotProduct)

            // Continue from the hit point, slightly lifted off the surface
            val position = rayHit.position
            currOrigin.init(position)
            // Lifting the origin by 0.1 along the normal keeps the next raycast from hitting the
            // same surface at once.
            currOrigin.x = currOrigin.x + normal.x * 0.1f
            currOrigin.y = currOrigin.y + normal.y * 0.1f
            currOrigin.z = currOrigin.z + normal.z * 0.1f

            rayHit.clear()
        }
    }

    private fun checkSector(gunParams: GlobalGunParams, angleStep: Float, numRays: Int, maxRicochetCount: Int) {
        direction.init(gunParams.direction)
        // The rotation is applied cumulatively, so ray j lies at (j+1)·angleStep. A step of 2 with
        // 3 rays gives 2, 4 and 6, and that absolute angle goes to the evaluator.
        matrix.init(gunParams.elevationAxis, angleStep)
        val absAngleStep = Math.abs(angleStep)
        var absAngle = absAngleStep
        for (j in 0 until numRays) {
            direction.transform(matrix)
            checkDirection(direction, gunParams.muzzlePosition, absAngle, maxDistance, maxRicochetCount)
            absAngle += absAngleStep
        }
    }

    private var bestPriority: Float = 0.toFloat()
    private var ricochetCount: Int = 0
    private val bestDirection = Vector3()
    private var target = RayHit()
    private var targets: MutableList<RayHit> = ArrayList(1)

    companion object {
        private val rayHit = RayHit()
        private val currOrigin = Vector3()
        private val currDirection = Vector3()
        private val direction = Vector3()
        private val matrix = Matrix3()
    }

}
