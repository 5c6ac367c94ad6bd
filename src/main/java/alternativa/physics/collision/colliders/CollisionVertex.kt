package alternativa.physics.collision.colliders

import alternativa.math.Vector3

/**
 * local is filled by the face getters; global and transformed by transformFaceToReferenceSpace.
 */
class CollisionVertex {

    /** Position in local space of primitive. */
    val local = Vector3()

    /** Position in global space of world. */
    val global = Vector3()

    /** Position in basis space of collision check. */
    val transformed = Vector3()

}
