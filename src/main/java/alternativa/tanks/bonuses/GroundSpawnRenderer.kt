/*
 * Grows a freshly spawned bonus mesh in from zero scale and alpha, as a pooled tick function.
 * start subscribes destroy to the bonus's remove, pickup and destroy events and registers with the
 * world. Each tick raises param by SCALE_SPEED per millisecond. When param reaches 1, a flash
 * renderer starts, and this object unregisters, unsubscribes and returns to its pool.
 */
package alternativa.tanks.bonuses

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.World
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject

/**
 * Starts spawn animation of the bonus. When animation completes, starts flash animation.
 */
class GroundSpawnRenderer(

        pool: Pool,

        private val world: World,

        private val spawnFlashRendererFactory: () -> SpawnFlashRenderer
) : PooledObject(pool), TickFunction {
    private var bonus: BattleBonus? = null

    private var param = 0f

    /**
     * Kept as one stored reference so the same function object is both added to and removed from
     * the bonus events.
     */
    private val destroyFun: () -> Unit = this::destroy

    override val tickGroup = TickGroup.AFTER_PHYSICS_1

    fun start(bonus: BattleBonus) {
        this.bonus = bonus
        param = 0f
        bonus.onRemove.add(destroyFun)
        bonus.onPickup.add(destroyFun)
        bonus.onDestroy.add(destroyFun)
        world.addTickFunction(this)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // At 0.005 per millisecond the mesh reaches full size in 200 ms.
        param += SCALE_SPEED * deltaMillis
        if (param > 1) {
            param = 1f
        }

        val bonusMesh = bonus!!.bonusMesh
        bonusMesh.scale = param
        bonusMesh.alpha = param

        // Exact equality works because param was just clamped to exactly 1f.
        if (param == 1f) {
            startFlashAnimation()
            destroy()
        }
    }

    private fun startFlashAnimation() {
        val renderer = spawnFlashRendererFactory()
        renderer.start(bonus!!)
    }

    /**
     * Needs a bonus attached by start, since each bonus!! throws otherwise.
     */
    fun destroy() {
        world.removeTickFunction(this)
        bonus!!.onRemove.remove(destroyFun)
        bonus!!.onPickup.remove(destroyFun)
        bonus!!.onDestroy.remove(destroyFun)
        bonus = null
        recycle()
    }

    companion object {
        private val SCALE_SPEED = 0.005f
    }

}
