/*
 * Aims a shotgun by sweeping a fan of rays across the vertical auto-aim range. Each ray is scored
 * by the tank it reaches, allowing a set number of ricochets, and then the separate pellets around
 * the chosen direction are traced. findTargets fills directions through processDirection with
 * PriorityCalculator, findBestDirection picks one of those directions, and collectTargets runs
 * processDirection again for each pellet with PelletTargetDetector. The companion's vectors,
 * matrix and RayHit are scratch space shared by every instance, so their contents only hold within
 * one call, and hits are cloned before they are kept.
 */
package alternativa.tanks.battle.weapons.types.shotgun

import alternativa.math.Matrix3
import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.collision.IRayCollisionFilter
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapon.shared.CommonTargetEvaluator
import alternativa.tanks.models.weapons.targeting.TargetingResult
import alternativa.tanks.models.weapons.targeting.TargetingSystem
import alternativa.tanks.physics.TanksCollisionDetector
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.aiming.ShotGunAimingCC
import kotlin.math.max

class ShotgunTargetingSystem(
    private val maxDistance: Float,
    private val pelletDirectionGenerator: PelletDirectionCalculator,
    private val autoAiming: VerticalAutoAiming,
    private val targetEvaluator: CommonTargetEvaluator,
    private val collisionDetector: TanksCollisionDetector,
    private val shooterBody: Body,
    params: ShotGunAimingCC
) : TargetingSystem {
    /**
     * Lets a ray pass through the shooter's own body until it has ricocheted at least once, so a
     * bounced ray can come back and strike it.
     */
    private val rayCollisionFilter = RayCollisionFilter()

    private val priorityCalculator: PriorityCalculator = PriorityCalculator()
    private val pelletTargetDetector: PelletTargetDetector = PelletTargetDetector()

    /**
     * Starts each search as the gun direction and keeps that value when no sector sums above zero.
     */
    private val bestDirection: Vector3 = Vector3()

    /**
     * Keyed by hit body so each tank is reported once; LinkedHashMap keeps bodies in the order
     * their first pellet reached them.
     */
    private val targetHits: MutableMap<Body, RayHit> = LinkedHashMap()

    /**
     * One entry per swept ray, from lowest to highest elevation; bestDirectionIndices collects the
     * indices tied for the best sector sum.
     */
    private val directions: Array<TargetingDirection>
    private val bestDirectionIndices: Array<Int>
    private val elevationAngleStep: Float
    private val sectorsCount: Int

    private inner class RayCollisionFilter : IRayCollisionFilter {
        var ricochetCount: Int = 0

        override fun considerBody(body: Body): Boolean {
            return body != this@ShotgunTargetingSystem.shooterBody || ricochetCount > 0
        }
    }

    /**
     * Highlighting traces rays with no ricochet, and a real shot allows one.
     */
    override fun target(gunParams: GlobalGunParams, result: TargetingResult, forHighlighting: Boolean) {
        findTargets(gunParams, if (forHighlighting) 0 else 1, result)
    }

    init {
        // Example: 2 rays up and 1 down give 4 rays; with elevationAngleUp 0.2 and
        // elevationAngleDown 0.1 the step is 0.3 / 3 = 0.1, so the rays sit at -0.1, 0, 0.1 and
        // 0.2.
        val rayCount: Int = autoAiming.numRaysUp + autoAiming.numRaysDown + 1
        directions = Array(rayCount) { TargetingDirection() }
        bestDirectionIndices = Array(rayCount) { 0 }
        elevationAngleStep = (autoAiming.elevationAngleDown + autoAiming.elevationAngleUp) / (autoAiming.numRaysDown + autoAiming.numRaysUp)
        // Counts how many ray steps fit in the cone's vertical angle, truncated: a cone of 0.25
        // with a step of 0.1 gives 2.
        sectorsCount = (params.coneVerticalAngle / elevationAngleStep).toInt()
    }


    private fun findTargets(gunParams: GlobalGunParams, maxRicochetCount: Int, result: TargetingResult) {
        bestDirection.init(gunParams.direction)

        // Start from the lowest elevation ray
        matrix.init(gunParams.elevationAxis, -autoAiming.elevationAngleDown)
        val direction: Vector3 = gunParams.direction
        currShotDirection.x = matrix.m00 * direction.x + matrix.m01 * direction.y + matrix.m02 * direction.z
        currShotDirection.y = matrix.m10 * direction.x + matrix.m11 * direction.y + matrix.m12 * direction.z
        currShotDirection.z = matrix.m20 * direction.x + matrix.m21 * direction.y + matrix.m22 * direction.z

        // From here the matrix rotates by one step upward and is applied to currShotDirection
        // after each ray.
        matrix.init(gunParams.elevationAxis, elevationAngleStep)
        for (i in directions.indices) {
            val angle: Float = elevationAngleStep * i - autoAiming.elevationAngleDown
            priorityCalculator.init(angle)
            processDirection(gunParams.barrelOrigin, currShotDirection, maxRicochetCount, priorityCalculator)
            directions[i].init(currShotDirection, priorityCalculator.priority)
            currShotDirection.transform(matrix)
        }

        findBestDirection(bestDirection)
        collectTargets(bestDirection, gunParams, maxRicochetCount, result)
    }

    /**
     * Scores one swept ray. A miss or a hit on the shooter's own body scores zero. Any other hit
     * gets the evaluator's priority for that tank, from its travel distance and the ray's signed
     * elevation, measured against the larger of the two elevation limits.
     */
    private inner class PriorityCalculator : HitProcessor {
        var angle: Float = 0f
        var priority: Float = 0f

        private val maxAngle = max(autoAiming.elevationAngleUp, autoAiming.elevationAngleDown)

        fun init(angle: Float) {
            this.angle = angle
            priority = 0f
        }

        override fun noHit() {
            priority = 0f
        }

        override fun targetHit(rayHit: RayHit, distance: Float) {
            priority = if ((rayHit.shape.body == this@ShotgunTargetingSystem.shooterBody)) 0f else this@ShotgunTargetingSystem.targetEvaluator.getTargetPriority(
                rayHit.shape.body.tank as BattleEntity,
                distance,
                angle,
                this@ShotgunTargetingSystem.maxDistance,
                maxAngle
            )
        }
    }

    /**
     * Each raycast spends its hit parameter t from the remaining range. A body with a tank ends
     * the trace with targetHit and the distance travelled so far. Other surfaces reflect the ray
     * until maxRicochetCount is used up. Example: with range 100, a wall at t 40 and then a tank
     * at t 25 report distance 65.
     */
    private fun processDirection(
        origin: Vector3,
        direction: Vector3,
        maxRicochetCount: Int,
        hitProcessor: HitProcessor
    ) {
        // Reset on every trace because the filter and the scratch vectors are shared between swept
        // rays and pellets.
        rayCollisionFilter.ricochetCount = 0
        currOrigin.init(origin)
        currDirection.init(direction)

        var maxDistance: Float = this.maxDistance
        rayHit.clear()

        while (maxDistance > 0) {
            if (!collisionDetector.raycast(currOrigin, currDirection, maxDistance, 8, rayHit, rayCollisionFilter)) {
                hitProcessor.noHit()
                return
            }

            maxDistance -= rayHit.t

            if (rayHit.shape.body.tank != null) {
                hitProcessor.targetHit(rayHit, this.maxDistance - maxDistance)
                return
            }

            // With maxRicochetCount 0, the first wall ends the trace as a miss.
            if (rayCollisionFilter.ricochetCount >= maxRicochetCount) {
                hitProcessor.noHit()
                return
            }

            rayCollisionFilter.ricochetCount++
            currDirection.reflect(rayHit.normal)
            // Continue from the hit point, pushed slightly off the surface
            val newOrigin: Vector3 = currOrigin.init(rayHit.position)
            val normal: Vector3 = rayHit.normal
            newOrigin.x = newOrigin.x + normal.x * 0.5f
            newOrigin.y = newOrigin.y + normal.y * 0.5f
            newOrigin.z = newOrigin.z + normal.z * 0.5f
        }

        hitProcessor.noHit()
    }

    // Sums priorities over a sector around each direction and picks the middle one among the best
    private fun findBestDirection(result: Vector3) {
        // Example with window -1..1 and priorities 0, 0.5, 0.5, 0.5, 0: the sums are 0.5, 1.0,
        // 1.5, 1.0, 0.5, so index 2 wins alone.
        var bestIndex = 0
        var bestResult = 0.0
        for (index in directions.indices) {
            var curResult = 0.0
            // Integer halving makes the window odd, so sectorsCount 2 and 3 both sum three
            // neighbours; indices past either end are skipped.
            for (k in -(sectorsCount / 2)..(sectorsCount / 2)) {
                if (index + k >= 0 && index + k < directions.size) {
                    curResult += directions[index + k].priority.toDouble()
                }
            }

            // A strictly larger sum restarts the tie list, while equal positive sums are appended,
            // so a zero sum never enters it.
            if (bestResult < curResult) {
                bestIndex = 0
                bestResult = curResult
                bestDirectionIndices[bestIndex++] = index
            } else if (curResult > 0.0 && curResult == bestResult) {
                bestDirectionIndices[bestIndex++] = index
            }
        }

        // (bestIndex - 1) / 2 picks the middle tie: three ties give slot 1, and two give slot 0,
        // the lower one.
        if (bestIndex > 0) {
            result.init(directions[bestDirectionIndices[(bestIndex - 1) / 2]].direction)
        }
    }

    private inner class PelletTargetDetector : HitProcessor {
        var targetHit: RayHit? = null

        override fun noHit() {
            targetHit = null
        }

        override fun targetHit(rayHit: RayHit, distance: Float) {
            targetHit = rayHit
        }
    }

    private fun collectTargets(direction: Vector3, gunParams: GlobalGunParams, maxRicochetCount: Int, result: TargetingResult) {
        val directions: List<Vector3> = pelletDirectionGenerator.getDirections(gunParams.elevationAxis, direction)
        targetHits.clear()

        for (i in directions.indices) {
            val vec: Vector3 = directions[i]
            pelletTargetDetector.targetHit = null
            getPelletTargetHit(gunParams.barrelOrigin, vec, maxRicochetCount, pelletTargetDetector)
            if (pelletTargetDetector.targetHit != null) {
                // Only the first pellet to reach a body is kept, and the hit is cloned because the
                // next trace overwrites the shared RayHit.
                if (targetHits[pelletTargetDetector.targetHit!!.shape.body] == null) {
                    targetHits[pelletTargetDetector.targetHit!!.shape.body] = pelletTargetDetector.targetHit!!.clone()
                }
            }
        }
        // The result carries the chosen aim direction, not any single pellet's direction.
        result.setData(direction, targetHits.values)
    }

    private fun getPelletTargetHit(origin: Vector3, direction: Vector3, maxRicochetCount: Int, pelletTargetDetector: PelletTargetDetector) {
        processDirection(origin, direction, maxRicochetCount, pelletTargetDetector)
    }

    private class TargetingDirection {
        val direction: Vector3 = Vector3()
        var priority: Float = 0f

        fun init(direction: Vector3, priority: Float) {
            this.direction.init(direction)
            this.priority = priority
        }
    }

    interface HitProcessor {
        fun noHit()
        fun targetHit(rayHit: RayHit, distance: Float)
    }

    companion object {
        private val rayHit: RayHit = RayHit()

        private val currOrigin: Vector3 = Vector3()
        private val currDirection: Vector3 = Vector3()
        private val currShotDirection: Vector3 = Vector3()

        private val matrix: Matrix3 = Matrix3()
    }
}
