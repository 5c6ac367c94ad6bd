/*
 * Holds a strength clamped to [0, 1]; enabled means strength above zero.
 */
package alternativa.engine3d.core

class CameraFeature(
    strength: Float
) {

    var strength: Float = strength.coerceIn(0f, 1f)
    set(value) {
        field = value.coerceIn(0f, 1f)
    }

    var enabled: Boolean
    get() = strength > 0f
    set(value) {
        strength = if (value) 1f else 0f
    }

}
