/*
 * Slider whose value follows the pointer's vertical position within a track that is inset by half
 * the knob at each end.
 */
package alternativa.tanks.battle.tutorial

import alternativa.math.mapValue
import alternativa.tanks.input.PointerPosition

class VerticalSlider(
        min: Float,
        max: Float,
        knobHeight: Float,
        name: String? = null
) : Slider(min, max, knobHeight, name) {

    override fun updateActiveRect() {
        val slideMargin = 0.5f * knobSize

        activeRect.set(rect)
        activeRect.top += slideMargin
        activeRect.bottom -= slideMargin
    }

    override fun update(pointerIndex: Int, pointerPosition: PointerPosition) {
        // Top maps to max and bottom to min: with top 100 and bottom 300, y 200 gives the
        // midpoint.
        value = mapValue(pointerPosition.y, activeRect.top, activeRect.bottom, max, min)
        immediateChangeListener?.invoke(this)
    }
}
