/*
 * Shows a point-of-interest marker in response to entity events. ShowPointOfInterestIndicator
 * copies its styling and position callback onto a PointOfInterestIndicator held in a separate
 * entity. While the marker is shown, the component ticks after physics, asks the callback for a
 * position each tick and moves the marker there. HidePointOfInterestIndicator stops the ticking
 * and drops the callback.
 */
package alternativa.tanks.battle.tutorial

import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.entity.EntityComponent

class PointOfInterestIndicatorComponent : EntityComponent(), TickFunction {
    override val tickGroup = TickGroup.AFTER_PHYSICS

    private lateinit var indicator: PointOfInterestIndicator
    private var isVisible = false
    private var positionProvider: ((Vector3) -> Unit)? = null

    override fun initComponent() {
        indicator = createInidicator()
        entity.on(ShowPointOfInterestIndicator::class) { show(it) }
        entity.on(HidePointOfInterestIndicator::class) { hide() }
    }

    private fun createInidicator(): PointOfInterestIndicator {
        val entity = world.createEntity { createComponent<PointOfInterestIndicator>() }
        return entity.getComponent()
    }

    private fun show(m: ShowPointOfInterestIndicator) {
        indicator.apply {
            setHueOffset(m.hueOffset)
            setSaturationOffset(m.saturationOffset)
            // The scale is the height divided by 100, so an arrowHeight of 150 gives a scale of
            // 1.5.
            arrow.scale = m.arrowHeight / 100f
            baseArrowZ = m.baseArrowZ
            circleSize = m.circleSize
        }
        positionProvider = m.positionProvider

        // A repeated show only restyles the marker and swaps the callback, so the tick function is
        // registered just once.
        if (!isVisible) {
            isVisible = true
            indicator.show()
            world.addTickFunction(this)
        }
    }

    private fun hide() {
        // There is no visibility check here, so these removals run even if the marker was never
        // shown.
        world.removeTickFunction(this)
        indicator.hide()
        positionProvider = null
        isVisible = false
    }

    override fun tick(time: Int, deltaMillis: Int) {
        positionProvider?.also {
            it(position)
            indicator.setPosition(position)
        }
    }

    companion object {
        /**
         * Every instance shares this one vector: the callback writes into it, and it is then
         * passed directly to setPosition.
         */
        private val position = Vector3()
    }
}
