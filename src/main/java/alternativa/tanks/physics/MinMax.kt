/*
 * Mutable pair of float bounds, both starting at zero.
 */
package alternativa.tanks.physics

class MinMax() {
    var min: Float = 0.0f
    var max: Float = 0.0f
}
