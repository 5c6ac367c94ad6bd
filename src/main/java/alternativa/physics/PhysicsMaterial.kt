/*
 * Restitution and friction pair, defaulting to 0 and 0.3, with one shared default instance.
 */
package alternativa.physics

class PhysicsMaterial @JvmOverloads constructor(
        var restitution: Float = 0f,
        var friction: Float = 0.3f
) {
    companion object {
        val DEFAULT_MATERIAL: PhysicsMaterial = PhysicsMaterial()
    }
}
