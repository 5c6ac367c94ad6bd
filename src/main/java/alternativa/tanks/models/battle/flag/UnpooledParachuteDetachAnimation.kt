/*
 * Fades out a detached parachute and its cords while the parachute sinks, widens and flattens,
 * then recycles both. start stores the pieces, converts the fall speed and registers with the
 * world's tick loop. Each tick lowers the parachute's alpha, copies it to the cords and moves and
 * scales the parachute. Once alpha reaches zero, destroy unregisters the animation and releases
 * both objects.
 */
package alternativa.tanks.models.battle.flag

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.World
import alternativa.tanks.bonuses.Cords
import alternativa.tanks.bonuses.Parachute

class UnpooledParachuteDetachAnimation(
    private val world: World
) : TickFunction {

    private var parachute: Parachute? = null
    private var cords: Cords? = null
    private var fallSpeed = 0f

    override val tickGroup = TickGroup.AFTER_PHYSICS_1

    fun start(parachute: Parachute, cords: Cords, fallSpeed: Float) {
        this.parachute = parachute
        this.cords = cords
        // Dividing by 1000 lets the speed be multiplied directly by the tick's milliseconds.
        this.fallSpeed = fallSpeed / 1000
        world.addTickFunction(this)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        val parachute = this.parachute ?: return
        // Изменить прозрачность
        parachute.alpha -= ALPHA_SPEED * deltaMillis
        if (parachute.alpha <= 0) {
            destroy()
        } else {
            val cords = this.cords ?: return
            cords.alpha = parachute.alpha
            // Перемещать вниз
            parachute.addZ(-fallSpeed * deltaMillis)
            // Увеличивать в размере по горизонтали
            parachute.addScaleXY(XY_SCALE_SPEED * deltaMillis)
            // Уменьшать в размере по вертикали
            parachute.addScaleZ(-Z_SCALE_SPEED * deltaMillis)
        }
    }

    fun destroy() {
        world.removeTickFunction(this)
        parachute?.recycle()
        cords?.recycle()
        parachute = null
        cords = null
    }

    companion object {
        private const val ALPHA_SPEED = 0.001f
        private const val XY_SCALE_SPEED = 0.00025f
        private const val Z_SCALE_SPEED = 0.00033333333f
    }
}
