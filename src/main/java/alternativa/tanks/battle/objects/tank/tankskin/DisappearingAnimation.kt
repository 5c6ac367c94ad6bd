/*
 * Reports animation progress to a callback on every EFFECTS tick, as elapsed time since start
 * divided by the duration, until stop is called. Repeated starts are ignored while it is running.
 * Progress is not clamped: with 500 ms, 250 ms gives 0.5 and 750 ms gives 1.5.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.World

class DisappearingAnimation(
    private val world: World,
    private val animator: (progress: Float) -> Unit
) : TickFunction {
    private var isActive = false
    private var duration = 0
    private var startTime = 0

    override val tickGroup: TickGroup = TickGroup.EFFECTS

    fun start(durationMs: Int) {
        if (!isActive) {
            isActive = true
            startTime = world.gameTime
            duration = durationMs
            world.addTickFunction(this)
        }
    }

    fun stop() {
        if (isActive) {
            isActive = false
            world.removeTickFunction(this)
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        val progress = (time - startTime).toFloat() / duration
        animator.invoke(progress)
    }
}
