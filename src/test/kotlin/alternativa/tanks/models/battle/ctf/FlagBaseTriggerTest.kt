/*
 * Checks FlagBaseTrigger on its own, with plain JUnit and no Robolectric. Ground is a minimal
 * CollisionDetector: only downward rays hit anything, always on the plane z = 0, and it reports no
 * bodies or contacts. The trigger is centred at the origin with radius 300 and uses that ground.
 * driveTo sets the tank body's position and runs one check, and the listener turns each callback
 * into a string in `events`, which each test compares against the expected sequence.
 */
package alternativa.tanks.models.battle.ctf

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.BodyContact
import alternativa.physics.ShapeContact
import alternativa.physics.collision.CollisionDetector
import alternativa.physics.collision.CollisionShape
import alternativa.physics.collision.IRayCollisionFilter
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.physics.TankBody
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * A flag is delivered when its carrier drives into its own base: the base trigger reports each
 * entry into the base zone and each exit once, not on every check while the tank stays inside.
 */
class FlagBaseTriggerTest {
    /** Flat ground at z = 0. */
    private class Ground : CollisionDetector {
        /**
         * `best` becomes the distance to z = 0 only for downward rays: from z 50 with direction z
         * -1 it is 50. Horizontal and upward rays keep Float.MAX_VALUE, exceed rayLength and miss.
         */
        override fun raycastStatic(origin: Vector3, direction: Vector3, rayLength: Float, collisionGroup: Int, result: RayHit, filter: IRayCollisionFilter?): Boolean {
            var best = Float.MAX_VALUE
            if (direction.z < 0f) best = -origin.z / direction.z
            if (best > rayLength) return false
            // The hit point lies `best` along the ray, so a straight-down ray from (250, 0, 400)
            // hits (250, 0, 0).
            result.position.init(origin.x + direction.x * best, origin.y + direction.y * best, origin.z + direction.z * best)
            return true
        }

        override fun raycast(origin: Vector3, direction: Vector3, rayLength: Float, collisionGroup: Int, result: RayHit, filter: IRayCollisionFilter?) =
            raycastStatic(origin, direction, rayLength, collisionGroup, result, filter)

        /**
         * Runs the same cast into a throwaway RayHit and keeps only the boolean.
         */
        override fun hasStaticHit(origin: Vector3, direction: Vector3, rayLength: Float, collisionGroup: Int, filter: IRayCollisionFilter?) =
            raycastStatic(origin, direction, rayLength, collisionGroup, RayHit(), filter)

        /**
         * No bodies and no contacts: only the ray casts above take part in the trigger checks.
         */
        override fun getBodyContacts(contacts: ArrayList<BodyContact>) {}
        override fun getContacts(shape1: CollisionShape, shape2: CollisionShape, contacts: ArrayList<ShapeContact>) {}
        override fun getTankBodies(): List<TankBody> = emptyList()
        override fun haveContact(shape1: CollisionShape, shape2: CollisionShape) = false
    }

    private val events = ArrayList<String>()
    private val listener = object : FlagBaseTriggerListener {
        override fun onEnterFlagBaseZone(body: Body) { events.add("enter") }
        override fun onLeaveFlagBaseZone(body: Body) { events.add("leave") }
    }
    private val ground = Ground()
    /**
     * Base centre at the origin, radius 300, with the ground above used for its ray casts.
     */
    private val trigger = FlagBaseTrigger(Vector3(0f, 0f, 0f), 300f, listener, ground)
    private val tank = Body(1f, Vector3(1f, 1f, 1f))

    private fun driveTo(x: Float, y: Float, z: Float = 50f) {
        tank.state.position.init(x, y, z)
        trigger.checkTrigger(tank)
    }

    @Test
    fun entryAndExitAreReportedOnce() {
        // 1000 is outside and 250 is inside, so the tank enters. (100, 50) is about 112 from the
        // centre, still inside, so nothing is reported. 600 is outside, so the tank leaves.
        driveTo(1000f, 0f)
        driveTo(250f, 0f)
        driveTo(100f, 50f)
        driveTo(600f, 0f)
        assertEquals(listOf("enter", "leave"), events)
    }

    /** A tank on a ledge above the base, inside its radius across but not in 3D, stays outside. */
    @Test
    fun aTankAboveTheBaseIsNotInTheZone() {
        // At (250, 0, 400) the tank is about 472 from the centre, beyond the radius of 300. Three
        // checks there report nothing.
        repeat(3) { driveTo(250f, 0f, 400f) }
        assertEquals(emptyList<String>(), events)
    }
}
