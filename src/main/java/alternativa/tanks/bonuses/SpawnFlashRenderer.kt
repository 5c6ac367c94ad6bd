/*
 * Plays a half-second flash on a newly spawned bonus and then enables the bonus's trigger. start
 * subscribes destroy to the bonus's remove, pickup and destroy events, puts this renderer's color
 * transform on the bonus mesh and registers for per-frame ticks. Each tick advances the keyframe
 * animation until it completes. destroy unregisters the tick, detaches the listeners and color
 * transform, and returns the object to its pool.
 */
package alternativa.tanks.bonuses

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.World
import alternativa.tanks.animations.AnimationKey
import alternativa.tanks.animations.KeyFrameAnimation
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject

class SpawnFlashRenderer(pool: Pool, private val world: World) : PooledObject(pool), TickFunction {

    private var bonus: BattleBonus? = null

    private val colorTransform = AnimatedColorTransform()
    private val animation = KeyFrameAnimation(keys, colorTransform)

    override val tickGroup: TickGroup
        get() = TickGroup.AFTER_PHYSICS_1

    fun start(bonus: BattleBonus) {
        this.bonus = bonus
        bonus.onRemove.add(::destroy)
        bonus.onPickup.add(::destroy)
        bonus.onDestroy.add(::destroy)
        bonus.bonusMesh.setColorTransform(colorTransform.colorTransform)
        world.addTickFunction(this)
        animation.reset()
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // The trigger is enabled only after the flash finishes; if the bonus is removed or picked
        // up first, destroy runs from the event and the trigger is never enabled here.
        if (animation.isComplete()) {
            bonus!!.enableTrigger()
            destroy()
        } else {
            // Key times are in seconds, so 16 ms advances the animation by 0.016.
            animation.advance(deltaMillis / 1000f)
        }
    }

    fun destroy() {
        world.removeTickFunction(this)
        bonus?.let {
            it.onRemove.remove(::destroy)
            it.onPickup.remove(::destroy)
            it.onDestroy.remove(::destroy)
            it.bonusMesh.setColorTransform(null)
            bonus = null
        }
        recycle()
    }

    companion object {
        // Animation has duration of 0.5 sec
        private val times = listOf(0f, 0.05f, 0.1f, 0.15f, 0.2f, 0.25f, 0.3f, 0.35f, 0.4f, 0.45f, 0.5f)
        /**
         * Values rise from 0 to a 255 peak at 0.1 s and then fall back to 0 by 0.5 s.
         */
        private val values = listOf(0f, 130.05f, 255f, 201.45f, 140.25f, 104.55f, 66.3f, 40.8f, 25.5f, 10.2f, 0f)
        private val keys = times.zip(values).map { AnimationKey(it.first, it.second) }
    }
}
