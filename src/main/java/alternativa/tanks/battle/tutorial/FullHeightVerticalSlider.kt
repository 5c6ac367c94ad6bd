/*
 * Redraws a VerticalSlider on every effects tick, stretching it from the top to the current camera
 * view height at a fixed left offset and width. enable() registers the per-tick redraw with the
 * world and disable() removes it.
 */
package alternativa.tanks.battle.tutorial

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.World

class FullHeightVerticalSlider(
        val world: World,
        val slider: VerticalSlider,
        val left: Float,
        val width: Float
) : TickFunction {

    override val tickGroup: TickGroup = TickGroup.EFFECTS

    fun enable() {
        world.addTickFunction(this)
    }

    fun disable() {
        world.removeTickFunction(this)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        slider.setRectPositionAndSize(left, 0.0f, width, world.camera.viewHeight)
        slider.draw(world)
    }

}
