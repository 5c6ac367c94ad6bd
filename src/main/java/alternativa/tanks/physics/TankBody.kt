/*
 * Wraps a physics Body with tank data: the box size, the bounding sphere radius, the collision
 * box, the static shapes and the bodies it currently penetrates. Contact state with static
 * geometry is kept in two flags.
 */
package alternativa.tanks.physics

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.collision.CollisionShape
import alternativa.physics.collision.primitives.CollisionBox

class TankBody(val body: Body, bodyHalfSize: Vector3) {
    /**
     * Full extents, twice the given half size.
     */
    val bodySize = bodyHalfSize.clone().scale(2f)

    var boundSphereRadius: Float = 0.0f
    lateinit var tankCollisionBox: CollisionBox
    var id: Int = 0
    var staticShapes: ArrayList<CollisionShape> = arrayListOf()
    val penetratedBodies: ArrayList<Body> = arrayListOf()
    var wasInContactWithStatic: Boolean = false
    var hasContactsWithStatic: Boolean = false

    /**
     * True while at least one penetrated body is recorded.
     */
    val hasContactsWithOtherBodies: Boolean get() = penetratedBodies.isNotEmpty()

    fun destroy() {
        staticShapes.clear()
        penetratedBodies.clear()
    }
}
