/*
 * Points the RunningArrowsIndicator of the same entity at the centering button. On
 * ShowCenteringButtonHint it turns the arrows a quarter turn, sizes them to 1.8 button widths,
 * places them and shows them. HideCenteringButtonHint only hides them. init must supply the button
 * params first.
 */
package alternativa.tanks.battle.tutorial

import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.services.hud.params.HudRectParams
import kotlin.math.PI

class CenteringButtonHint : EntityComponent() {

    private lateinit var arrows: RunningArrowsIndicator

    private lateinit var centeringButtonParams: HudRectParams

    fun init(centeringButtonParams: HudRectParams) {
        this.centeringButtonParams = centeringButtonParams
    }

    override fun initComponent() {
        arrows = entity.getComponent(RunningArrowsIndicator::class)

        with(entity) {
            on<ShowCenteringButtonHint> { show() }
            on<HideCenteringButtonHint> { arrows.hide() }
        }
    }

    private fun show() {
        arrows.run {
            setRotation(PI.toFloat() / 2)
            setSize(1.8f * centeringButtonParams.width)
            // x is the button's horizontal centre, so a button at x 100 with width 80 gives 140. y
            // is the button's own y, not its centre.
            setPosition(
                    centeringButtonParams.x + 0.5f * centeringButtonParams.width,
                    centeringButtonParams.y.toFloat()
            )
            show()
        }
    }
}
