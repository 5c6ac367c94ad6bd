/*
 * Casts five rays forward from the tank and reports whether any of them hits a surface too steep
 * to count as ground. initComponent must run first: it caches the physics component, builds a
 * collision filter from the tank's own body and builds the rays from half the body size. Each cast
 * moves a local ray into world space with the interpolated matrix. The scratch ray, point and hit
 * live in the companion object, so every instance shares them.
 */
package alternativa.tanks.battle.tutorial.bots

import alternativa.math.Vector3
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.TankConst
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.RayCollisionFilter

class ObstacleDetector : EntityComponent() {

    lateinit var tankPhysics: TankPhysicsComponent
    private lateinit var localRays: List<Ray>
    private lateinit var collisionFilter: RayCollisionFilter

    override fun initComponent() {
        tankPhysics = entity.getComponent(TankPhysicsComponent::class)
        val collisionObject = tankPhysics.tankBody.body
        collisionFilter = RayCollisionFilter(collisionObject)
        localRays = createRays()
    }

    /**
     * any stops at the first ray that finds an obstacle within distance.
     */
    fun detectObstacles(distance: Float): Boolean {
        return localRays.any { localRay -> rayIntersectsWithObstacle(localRay, distance) }
    }

    private fun rayIntersectsWithObstacle(localRay: Ray, distance: Float): Boolean {
        localRay.transformLocalToWorld(tankPhysics.interpolatedMatrix, worldRay)
        val result =
                world.collisionDetector.raycast(worldRay.origin, worldRay.direction, distance, 16, rayHit, collisionFilter)
        // A flat floor with normal z = 1 is not an obstacle; a vertical wall with normal z = 0 is.
        val isObstacle = result && rayHit.normal.z < TankConst.MAX_SLOPE_ANGLE_COS
        // Cleared after every cast because rayHit is shared by all rays and instances.
        rayHit.clear()
        return isObstacle
    }

    private fun drawCollision(rayOrigin: Vector3, hitPosition: Vector3) {
        world.debugDraw.line(rayOrigin, hitPosition, 0xFFFF0000.toInt())
    }

    private fun createRays(): List<Ray> {
        // Half extents: a body size x of 4 puts the side rays at x = 2 and x = -2.
        val bodySize = entity.getComponent(TankBodyComponent::class).tankBody.bodySize.clone().scale(0.5f)
        return listOf(
                Ray(Vector3(0f, 0f, 0f), Vector3(0f, 1f, 0f)),
                Ray(Vector3(bodySize.x, 0f, 0f), Vector3(0f, 1f, 0f)),
                Ray(Vector3(-bodySize.x, 0f, 0f), Vector3(0f, 1f, 0f)),
                Ray(Vector3(bodySize.x, 0f, 0f), Vector3(RAY_DEVIATION, 1f, 0f)),
                Ray(Vector3(-bodySize.x, 0f, 0f), Vector3(-RAY_DEVIATION, 1f, 0f))
        )
    }

    /**
     * Draws each ray in world space as a 300-unit cyan line every tick, using the same shared
     * scratch ray as detection.
     */
    private inner class RaysDebug : TickFunction {
        override val tickGroup = TickGroup.EFFECTS
        override fun tick(time: Int, deltaMillis: Int) {
            localRays.forEach { localRay ->
                localRay.transformLocalToWorld(tankPhysics.interpolatedMatrix, worldRay)
                drawRay(worldRay, 300f)
            }
        }

        private fun drawRay(ray: Ray, length: Float) {
            // The end point is origin + direction * length; origin (0, 0, 0), direction (0, 1, 0)
            // and length 300 give (0, 300, 0).
            point.init(ray.origin).run {
                x += ray.direction.x * length
                y += ray.direction.y * length
                z += ray.direction.z * length
            }
            world.debugDraw.line(ray.origin, point, 0xFF00FFFF.toInt())
        }

    }

    companion object {
        private const val RAY_DEVIATION = 0.22f
        private val worldRay = Ray(Vector3(), Vector3())
        private val point = Vector3(0f, 0f, 0f)
        private val rayHit = RayHit()
    }
}
