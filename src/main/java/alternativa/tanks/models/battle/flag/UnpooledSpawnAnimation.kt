/*
 * Fades a bonus or a ball in from fully transparent to fully opaque, then stops. start registers
 * with the world's tick loop and hooks destroy into the object's onDestroy, so the effect ends if
 * the object is destroyed first. Each tick raises alpha until it reaches 1.
 */
package alternativa.tanks.models.battle.flag

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.World
import alternativa.tanks.bonuses.BattleBonus

class UnpooledSpawnAnimation(
    private val world: World
) : TickFunction {

    private var bonus: BattleBonus? = null
    private var ball: Ball? = null
    private var alpha: Float = 0f

    override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS_1

    fun start(bonus: BattleBonus) {
        this.bonus = bonus
        alpha = 0f
        bonus.onDestroy.add(::destroy)
        world.addTickFunction(this)
    }

    fun start(ball: Ball) {
        this.ball = ball
        alpha = 0f
        ball.onDestroy.add(::destroy)
        world.addTickFunction(this)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // Alpha is clamped at 1. At 0.001 per millisecond, the fade-in takes 1000 ms.
        alpha += ALPHA_SPEED * deltaMillis
        if (alpha > 1) alpha = 1f
        bonus?.let {
            it.setAlpha(alpha)
            if (alpha >= 1) destroy()
        }
        ball?.let {
            it.setAlpha(alpha)
            if (alpha >= 1) destroy()
        }
    }

    fun destroy() {
        world.removeTickFunction(this)
        bonus?.onDestroy?.remove(::destroy)
        bonus = null
        ball?.onDestroy?.remove(::destroy)
        ball = null
    }

    companion object {
        private const val ALPHA_SPEED = 0.001f
    }
}
