/*
 * Fades a newly spawned bonus in from alpha 0 to 1, then unregisters itself and returns to its
 * pool. start hooks destroy to the bonus's onDestroy signal, so the animation also ends if the
 * bonus goes away before the fade completes. tick raises alpha and pushes it to the bonus.
 */
package alternativa.tanks.bonuses

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.World
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject

/**
 * Анимация появления бонуса.
 */
class SpawnAnimation(pool: Pool, private val world: World) : PooledObject(pool), TickFunction {

    private var bonus: BattleBonus? = null
    private var alpha: Float = 0.toFloat()

    override val tickGroup = TickGroup.AFTER_PHYSICS_1

    fun start(bonus: BattleBonus) {
        this.bonus = bonus
        alpha = 0f
        this.bonus!!.onDestroy.add(this::destroy)
        world.addTickFunction(this)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // At 0.001 per ms the fade-in takes about 1000 ms. Overshoot is clamped, so the final tick
        // sets alpha to exactly 1 before destroy.
        alpha += ALPHA_SPEED * deltaMillis
        if (alpha > 1) {
            alpha = 1f
        }
        bonus?.let {
            it.setAlpha(alpha)
            if (alpha >= 1) {
                destroy()
            }
        }
    }

    fun destroy() {
        world.removeTickFunction(this)
        if (bonus != null) {
            bonus!!.onDestroy.remove(this::destroy)
            bonus = null
        }
        recycle()
    }

    companion object {
        private const val ALPHA_SPEED = 0.001f
    }
}
