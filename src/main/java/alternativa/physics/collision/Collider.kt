/*
 * Pairwise shape test: getContacts takes a caller-owned list to receive contacts, and
 * haveCollision answers only with a Boolean.
 */
package alternativa.physics.collision

public interface Collider {
    public fun getContacts(
        shape1: alternativa.physics.collision.CollisionShape,
        shape2: alternativa.physics.collision.CollisionShape,
        contacts: java.util.ArrayList<alternativa.physics.ShapeContact>
    )

    public fun haveCollision(
        shape1: alternativa.physics.collision.CollisionShape,
        shape2: alternativa.physics.collision.CollisionShape
    ): Boolean
}
