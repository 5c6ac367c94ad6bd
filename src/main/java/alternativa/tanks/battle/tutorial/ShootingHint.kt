/*
 * Shows the tutorial finger over the shot button between a ShowShootingHint and a HideShootingHint
 * message, registering itself as a tick function only while the hint is visible. Each tick places
 * the finger at the button's horizontal centre and switches it between two heights every second.
 * init must run before ShowShootingHint arrives, because tick reads the lateinit button rectangle.
 */
package alternativa.tanks.battle.tutorial

import alternativa.engine3d.objects.setPosition
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.services.hud.params.HudRectParams

class ShootingHint(
) : EntityComponent(), TickFunction {
    private lateinit var shotButtonParams: HudRectParams
    private lateinit var tutorialFinger: TutorialFinger

    fun init(shotButtonParams: HudRectParams) {
        this.shotButtonParams = shotButtonParams
    }

    override fun initComponent() {
        tutorialFinger = entity.getComponent(TutorialFinger::class)
        entity.on(ShowShootingHint::class) { start() }
        entity.on(HideShootingHint::class) { stop() }
    }

    private fun start() {
        world.addTickFunction(this)
        tutorialFinger.finger.originX = 0.25f
        tutorialFinger.finger.originY = 0f
        tutorialFinger.finger.mirrorX = false
        tutorialFinger.show()
    }

    private fun stop() {
        world.removeTickFunction(this)
        tutorialFinger.hide()
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // Whole seconds decide the height, e.g. time 2300 gives 2, even, so factor 0.4; time 1500
        // gives 1, odd, so 0.75.
        val showHigh = time / 1000 % 2 == 0
        val cursorX = shotButtonParams.x + 0.5f * shotButtonParams.width
        val yFactor = if (showHigh) 0.4f else 0.75f
        val cursorY = shotButtonParams.y + yFactor * shotButtonParams.height
        tutorialFinger.finger.setPosition(cursorX, cursorY)
    }

    override val tickGroup = TickGroup.EFFECTS

}
