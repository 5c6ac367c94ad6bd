/*
 * Fades and shrinks a bonus mesh after the bonus reports removal, and ends at once if the bonus is
 * picked up. init takes the bonus mesh, registers the tick and attaches one-shot pickup and remove
 * listeners. onBonusRemove only sets canRemove, and each later tick then runs fadeOut. fadeOut
 * lowers alpha and scale until alpha would reach zero, and destroy then removes and recycles the
 * mesh and this animation.
 */
package alternativa.tanks.bonuses

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.World
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject

class RemovalAnimation(pool: Pool, private val world: World) : PooledObject(pool), TickFunction {

    private var bonusMesh: BonusMesh? = null
    private var canRemove: Boolean = false

    override val tickGroup = TickGroup.AFTER_PHYSICS_1

    fun init(bonus: BattleBonus) {
        bonusMesh = bonus.bonusMesh
        canRemove = false
        world.addTickFunction(this)
        bonus.onPickup.addOnce(this::onBonusPickup)
        bonus.onRemove.addOnce(this::onBonusRemove)
    }

    private fun onBonusPickup() {
        // Clearing the mesh first makes destroy skip removing and recycling it.
        bonusMesh = null
        destroy()
    }

    private fun onBonusRemove() {
        canRemove = true
    }


    override fun tick(time: Int, deltaMillis: Int) {
        // Before removal is signalled the animation stays registered, but each tick does nothing.
        if (canRemove) {
            fadeOut(deltaMillis)
        }
    }

    private fun fadeOut(deltaTimeMs: Int) {
        val alpha = bonusMesh!!.alpha - REMOVAL_ALPHA_SPEED * deltaTimeMs
        // Alpha is written only while it stays positive. Once it would reach zero, destroy runs
        // without setting it.
        if (alpha > 0) {
            bonusMesh!!.alpha = alpha
            if (bonusMesh!!.scale > 0) {
                // Scale shrinks at 0.002 per ms, twice the alpha rate. From a scale of 1 it
                // reaches 0 after 500 ms, while alpha keeps fading for longer.
                var scale = bonusMesh!!.scale - deltaTimeMs * 0.002f
                // Clamping keeps the scale from going negative. Once it sits at 0, the outer check
                // stops further scale updates.
                if (scale < 0) {
                    scale = 0f
                }
                bonusMesh!!.scale = scale
            }
        } else {
            destroy()
        }
    }

    fun destroy() {
        world.removeTickFunction(this)
        if (bonusMesh != null) {
            bonusMesh!!.removeFromWorld()
            bonusMesh!!.recycle()
            bonusMesh = null
        }
        recycle()
    }

    companion object {

        private const val MAX_BLINK_INTERVAL = 500

        private const val MIN_BLINK_INTERVAL = 22

        private const val BLINK_INTERVAL_DECREMENT = 12

        private const val ALPHA_SPEED_COEFF = 10f

        private var DELTA_ALPHA = 0.5f

        private val MIN_ALPHA = 1 - DELTA_ALPHA

        private var REMOVAL_ALPHA_SPEED = 0.001f

        private const val REMOVAL_WARNING_THRESHOLD = 20 * MAX_BLINK_INTERVAL + 400
    }
}
