/*
 * Debug-draws a vertical slider as an outline in the active or inactive color. A square knob as
 * wide as the slider is placed by mapping the value back onto the track, with max at the top.
 */
@file:JvmName("VerticalSliderKt")

package alternativa.tanks.battle.tutorial

import alternativa.math.mapValue
import alternativa.tanks.World

import android.graphics.Color

fun VerticalSlider.draw(
        world: World,
        inactiveColor: Int = Color.WHITE,
        activeColor: Int = Color.GREEN
) {
    val color = if (isActive) activeColor else inactiveColor
    world.debugDraw.rectangle(rect.left, rect.top, rect.width(), rect.height(), color)
    val x = rect.centerX()
    val y = mapValue(value, min, max, activeRect.bottom, activeRect.top)
    val size = rect.width()
    world.debugDraw.rectangleC(x, y, size, size, color)
}
