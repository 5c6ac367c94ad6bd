/*
 * Collision queries for the world: contacts between bodies or between two shapes, gathered into
 * caller-supplied lists, a tank body lookup, and ray tests limited by length and collision group
 * with an optional body filter.
 */
package alternativa.physics.collision

import alternativa.math.Vector3
import alternativa.physics.BodyContact
import alternativa.physics.ShapeContact
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.physics.TankBody

public interface CollisionDetector {
    public fun getBodyContacts(contacts: ArrayList<BodyContact>): Unit

    public fun getContacts(
        shape1: CollisionShape,
        shape2: CollisionShape,
        contacts: ArrayList<ShapeContact>
    ): Unit

    public fun getTankBodies(): List<TankBody>

    public fun hasStaticHit(
        origin: Vector3,
        direction: Vector3,
        rayLength: Float,
        collisionGroup: Int,
        filter: IRayCollisionFilter? = null
    ): Boolean

    public fun haveContact(shape1: CollisionShape, shape2: CollisionShape): Boolean

    /**
     * The ray is origin plus direction up to rayLength, and the caller owns the RayHit that
     * receives the hit; raycastStatic and hasStaticHit are the static-only forms.
     */
    public fun raycast(
        origin: Vector3,
        direction: Vector3,
        rayLength: Float,
        collisionGroup: Int,
        result: RayHit,
        filter: IRayCollisionFilter? = null
    ): Boolean

    public fun raycastStatic(
        origin: Vector3,
        direction: Vector3,
        rayLength: Float,
        collisionGroup: Int,
        result: RayHit,
        filter: IRayCollisionFilter? = null
    ): Boolean
}
