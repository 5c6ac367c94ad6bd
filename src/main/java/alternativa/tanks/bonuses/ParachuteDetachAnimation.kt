/*
 * Fades out and moves a detached parachute and its cords on each tick until the parachute's alpha
 * runs out, then clears them away. start stores both meshes and the fall speed and registers this
 * animation with the world. tick lowers the parachute alpha, copies it to the cords, lowers the
 * parachute, widens it in XY and flattens it in Z. When alpha reaches zero, destroy unregisters
 * the animation, removes both meshes from the world and recycles them and itself.
 */
package alternativa.tanks.bonuses

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.World
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject

/**
 * Анимация отцепления парашюта. Меняет альфу, позицию и размеры дочерних мешей парашюта (стропы и сам парашют).
 */
class ParachuteDetachAnimation(pool: Pool, private val world: World) : PooledObject(pool), TickFunction {

    private var parachute: Parachute? = null
    private var cords: Cords? = null
    private var fallSpeed = 0f

    override val tickGroup = TickGroup.AFTER_PHYSICS_1

    fun start(parachute: Parachute, cords: Cords, fallSpeed: Float) {
        this.parachute = parachute
        this.cords = cords
        // Переводим в мсек
        this.fallSpeed = fallSpeed / 1000f
        world.addTickFunction(this)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        with(parachute!!) {
            // Alpha drops by ALPHA_SPEED times the frame time, so a 100 ms tick lowers it by 0.1.
            alpha -= ALPHA_SPEED * deltaMillis
            if (alpha <= 0) {
                // Alpha is not written to the cords on this path. destroy nulls both fields, so it
                // unregisters the tick first, which stops tick from dereferencing them again.
                destroy()
            } else {
                cords!!.alpha = alpha
                // fallSpeed is already per millisecond. With 0.002 stored, a 50 ms tick lowers Z
                // by 0.1.
                addZ(-fallSpeed * deltaMillis)
                addScaleXY(deltaMillis * XY_SCALE_SPEED)
                addScaleZ(-deltaMillis * Z_SCALE_SPEED)
            }
        }
    }

    fun destroy() {
        world.removeTickFunction(this)
        parachute!!.removeFromWorld()
        cords!!.removeFromWorld()
        parachute!!.recycle()
        parachute = null
        cords!!.recycle()
        cords = null
        recycle()
    }

    companion object {
        private const val ALPHA_SPEED = 0.001f // Скорость уменьшения альфы
        private const val XY_SCALE_SPEED = 0.00025f // Скорость увеличения размеров парашюта по xy
        private const val Z_SCALE_SPEED = 0.00033333333f // Скорость уменьшения размеров парашюта по z
    }
}
