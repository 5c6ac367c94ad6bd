/*
 * Drives an omni light over its lifetime and returns itself to its pool when destroyed. An init
 * call sets the animation, lifetime and distance limits, addedToScene attaches the light, then
 * play is called each frame until it returns false, and destroy detaches it. On each play call the
 * animation sets the light's state for the current time and the position provider moves it. The
 * light then dims between three quarters of maxDistance and maxDistance, and it is hidden beyond
 * maxDistance.
 */
package alternativa.tanks.sfx

import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.lights.OmniLight
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject

class AnimatedLightEffect(pool: Pool) : PooledObject(pool), GraphicEffect {
    private var light: OmniLight = OmniLight(0, 0f, 0f)
    private var positionProvider: Object3DPositionProvider? = null
    private var position = Vector3()
    private var alive = false
    private var timeToLive = 0
    private var currentTime = 0
    private var container: Object3DContainer? = null
    private var animation: LightAnimation? = null
    private var looped = false
    private var fadeDistance = 0f
    private var maxDistance = 0f

    fun init(positionProvider: Object3DPositionProvider, animation: LightAnimation, maxDistance: Float = DEFAULT_MAX_DISTANCE, looped: Boolean = false) {
        initFromTime(positionProvider, animation.liveTime, animation, maxDistance, looped)
    }

    fun initFromTime(positionProvider: Object3DPositionProvider, timeToLive: Int, animation: LightAnimation, maxDistance: Float = DEFAULT_MAX_DISTANCE, looped: Boolean = false) {
        this.positionProvider = positionProvider
        this.timeToLive = timeToLive
        currentTime = 0
        this.animation = animation
        this.looped = looped
        alive = true
        this.maxDistance = maxDistance
        // Dimming starts at three quarters of maxDistance. For example, a maxDistance of 1000
        // gives a fadeDistance of 750.
        fadeDistance = 3f * this.maxDistance / 4f
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        container.addChild(light)
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        // A zero lifetime ends the effect at once, and it also keeps the looping modulo below from
        // dividing by zero.
        if (timeToLive == 0) {
            return false
        }
        if (alive) {
            animation!!.updateByTime(light, currentTime, timeToLive)
            positionProvider!!.updateObjectPosition(light, camera, timeDeltaMs)
            currentTime += timeDeltaMs
            // The frame that crosses timeToLive still plays. A looped effect wraps, so 1030 with a
            // lifetime of 1000 becomes 30. Otherwise play returns false on this call.
            if (currentTime > timeToLive) {
                if (looped) {
                    currentTime %= timeToLive
                } else {
                    alive = false
                }
            }
            position.x = light.x
            position.y = light.y
            position.z = light.z
            val distance = alternativa.math.distance(position, camera.position)
            light.visible = true
            if (distance > fadeDistance) {
                // Меняем интенсивность
                val d = distance - fadeDistance
                val maxD = maxDistance - fadeDistance
                // With fadeDistance 750 and maxDistance 1000, a distance of 875 gives k = 1 -
                // 125/250 = 0.5, which halves the intensity the animation set this frame.
                val k = 1 - d / maxD
                light.intensity = light.intensity * k
                // Выключаем видимость, если дальше границы
                light.visible = distance < maxDistance
            }
            return alive
        }
        return false
    }

    /**
     * Needs addedToScene and an init call first, because container and positionProvider are
     * dereferenced with !!.
     */
    override fun destroy() {
        container!!.removeChild(light)
        container = null
        animation = null
        positionProvider!!.destroy()
        positionProvider = null
        recycle()
    }

    /**
     * The next play call returns false without updating the light.
     */
    fun kill() {
        alive = false
    }

    companion object {
        const val DEFAULT_MAX_DISTANCE = 99999f
    }
}
