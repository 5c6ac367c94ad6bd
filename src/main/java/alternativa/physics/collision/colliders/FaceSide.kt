/*
 * Selects the box face toward the given direction, or the opposite one.
 */
package alternativa.physics.collision.colliders

internal enum class FaceSide {
    FRONT, BACK
}
