/*
 * Two-valued choice between no rotation and a random rotation.
 */
package alternativa.tanks.battle.scene3d

enum class RotationState {
    WITHOUT_ROTATION,
    USE_RANDOM_ROTATION
}
