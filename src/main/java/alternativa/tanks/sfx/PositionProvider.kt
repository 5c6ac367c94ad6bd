/*
 * Single-method interface that writes a position into the vector it is given. NONE leaves the
 * vector unchanged.
 */
package alternativa.tanks.sfx

import alternativa.math.Vector3

fun interface PositionProvider {
    fun getPosition(position: Vector3)

    companion object {
        val NONE: PositionProvider = object : PositionProvider {
            override fun getPosition(position: Vector3) {}
        }
    }
}
