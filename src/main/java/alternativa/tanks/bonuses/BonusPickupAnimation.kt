/*
 * Plays a two-second pickup effect on a bonus mesh, then returns both the mesh and this animation
 * to their pools. start applies a shared color transform and registers the tick. Each tick lifts
 * and spins the mesh more slowly as the remaining time shrinks, brightens it for the first 300 ms
 * and then dims the tint, and fades alpha over the last 1700 ms. When time runs out, destroy
 * undoes the tint, tick registration and world membership.
 */
package alternativa.tanks.bonuses

import alternativa.geom.ColorTransform
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.World
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject

class BonusPickupAnimation(
    pool: Pool,
    private val world: World
) : PooledObject(pool), TickFunction {
    private var bonusMesh: BonusMesh? = null
    private var colorTransform = ColorTransform()
    private var animationTime = 0
    private var additiveValue = 0
    override val tickGroup = TickGroup.AFTER_PHYSICS_1

    /**
     * Resets the timer and offset so a pooled instance starts cleanly.
     */
    fun start(bonus: BonusMesh) {
        bonusMesh = bonus
        bonusMesh!!.setColorTransform(colorTransform)
        animationTime = PICKUP_ANIMATION_TIME
        additiveValue = 0
        world.addTickFunction(this)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        if (animationTime > 0) {
            playAnimation(deltaMillis)
        } else {
            destroy()
        }
    }

    fun playAnimation(millis: Int) {
        val dt = millis / 1000f
        // The rise speed falls linearly from 330 to 30 units/s. With 1000 ms left it is 300·0.5+30
        // = 180, so a 16 ms tick lifts the mesh about 2.9 units.
        bonusMesh!!.addZ(dt * (UP_SPEED * animationTime / PICKUP_ANIMATION_TIME + 30))
        bonusMesh!!.addRotationZ(dt * (ANGLE_SPEED * animationTime / PICKUP_ANIMATION_TIME + 0.2f))
        // During the first 300 ms the offset climbs 0.68 per ms up to the 204 cap, then falls 0.12
        // per ms, reaching 0 after about 1700 ms. Each step is truncated, so a 16 ms tick adds 10
        // rather than 10.88.
        if (animationTime > ALPHA_DURATION) {
            additiveValue += (ADDITIVE_SPEED_UP * millis).toInt()
            if (additiveValue > MAX_ADDITIVE_VALUE) {
                additiveValue = MAX_ADDITIVE_VALUE
            }
        } else {
            additiveValue -= (ADDITIVE_SPEED_DOWN * millis).toInt()
            if (additiveValue < 0) {
                additiveValue = 0
            }
        }
        colorTransform.redOffset = additiveValue.toFloat()
        colorTransform.blueOffset = additiveValue.toFloat()
        colorTransform.greenOffset = additiveValue.toFloat()
        // Alpha falls linearly from 1 at 1700 ms left down to 0, so 850 ms left gives 0.5.
        if (animationTime < ALPHA_DURATION) {
            val alpha = animationTime.toFloat() / ALPHA_DURATION
            bonusMesh!!.alpha = alpha
        }
        // The time may go negative, and the next tick then sees it at or below 0 and calls
        // destroy.
        animationTime -= millis
    }

    /**
     * The tint is cleared before the mesh goes back to its pool. The removeFromWorld inside
     * recycle is then a no-op because the world reference is already null.
     */
    fun destroy() {
        bonusMesh!!.setColorTransform(null)
        bonusMesh!!.removeFromWorld()
        bonusMesh!!.recycle()
        bonusMesh = null
        world.removeTickFunction(this)
        recycle()
    }

    companion object {
        private const val PICKUP_ANIMATION_TIME = 2000
        private const val FLASH_DURATION = 300
        private const val ALPHA_DURATION = PICKUP_ANIMATION_TIME - FLASH_DURATION
        private const val MAX_ADDITIVE_VALUE = 204
        private const val ADDITIVE_SPEED_UP = 0.68f
        private const val ADDITIVE_SPEED_DOWN = 0.12f
        private const val ANGLE_SPEED = 2f
        private const val UP_SPEED = 300f
    }
}
