/*
 * Each frame, places a JoystickDispatcher rectangle on screen, resolving negative x or y against
 * the camera view edges, and draws a debug outline.
 */
package alternativa.tanks.battle.camera.freecamera

import alternativa.tanks.World
import alternativa.tanks.input.DeviceAxisId
import alternativa.tanks.input.JoystickDispatcher

/**
 * Адаптер для джойстика.
 */
class Pad(
        world: World,
        var width: Float,
        var height: Float,
        var x: Float,
        var y: Float,
        xAxis: DeviceAxisId? = null,
        yAxis: DeviceAxisId? = null,
        zIndex: Int = 0
) : InputElement<JoystickDispatcher>(world, zIndex) {

    override val inputHandler = JoystickDispatcher(world.input, xAxis, yAxis)

    override fun update() {
        val camera = world.camera
        // Отрицательные координаты отсчитываются от правого/нижнего края экрана
        val left = if (x >= 0f) x else camera.viewWidth.toFloat() + x - width + 1f
        // For example, viewHeight 720, y -1 and height 500 give top = 720 - 1 - 500 + 1 = 220,
        // ending flush at the bottom.
        val top = if (y >= 0f) y else camera.viewHeight.toFloat() + y - height + 1f
        inputHandler.setBothRects(left, top, left + width, top + height)
        world.debugDraw.rectangle(left, top, width, height, 0xFF00FFFF.toInt())
    }
}
