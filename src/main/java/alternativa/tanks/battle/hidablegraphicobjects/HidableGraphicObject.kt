/*
 * Contract for a graphic object whose position can be read and whose opacity can be scaled.
 */
package alternativa.tanks.battle.hidablegraphicobjects

import alternativa.math.Vector3

interface HidableGraphicObject {

    fun readPosition(result: Vector3)

    fun setAlphaMultiplier(value: Float)

}
