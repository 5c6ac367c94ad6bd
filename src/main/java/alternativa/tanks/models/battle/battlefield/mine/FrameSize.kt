/*
 * Mutable frame width and height for mine explosion animations, both defaulting to zero.
 */
package alternativa.tanks.models.battle.battlefield.mine

class FrameSize (width: Int = 0, height: Int = 0) {
    var width: Int = width
    var height: Int = height
}
