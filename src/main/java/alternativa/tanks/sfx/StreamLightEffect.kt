/*
 * Drives a pooled light through a one-time start animation and then a repeating loop animation
 * whose length varies at random. Each frame it moves the light to the position provider's point.
 * stop begins a 250 ms fade, after which the effect kills itself. play returns false once alive is
 * false. destroy detaches the light, destroys the provider and recycles the effect.
 */
package alternativa.tanks.sfx

import alternativa.engine3d.core.Light3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject

open class StreamLightEffect<T : Light3D>(pool: Pool, protected var light: T) : PooledObject(pool), GraphicEffect {

    protected var container: Object3DContainer? = null
    protected var startAnimation = LightAnimation.EMPTY
    protected var loopAnimation = LightAnimation.EMPTY
    protected var loopTime: Int = 0
    protected var currentLoopTime: Int = 0
    protected var currentTime: Int = 0
    protected var starting: Boolean = false
    protected var alive: Boolean = false
    protected var fading: Boolean = false
    protected var random: Int = 0
    protected var startTime: Int = 0
    protected var positionProvider: PooledPositionProvider = PooledPositionProvider.NULL
    protected var fadeTime: Int = 0

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        container.addChild(light)
    }

    private fun startLoop() {
        // For example, with loopTime 1000 and random 200 the length falls between 900 and 1099 ms
        // after truncation.
        currentLoopTime = (loopTime + (Math.random() * random - random / 2)).toInt()
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        if (!alive) {
            return false
        }
        if (starting) {
            currentTime += timeDeltaMs
            startAnimation.updateByTime(light, currentTime, startTime)
            if (currentTime >= startTime) {
                starting = false
                currentTime = 0
                startLoop()
            }
        } else {
            currentTime += timeDeltaMs
            // The overshoot carries into the next loop. For example, a length of 1000 and a
            // current time of 1030 restart the loop at 30.
            if (currentTime > currentLoopTime) {
                // A zero-length loop (an empty loop animation) restarts at 0 instead of dividing
                // by zero.
                currentTime = if (currentLoopTime > 0) currentTime % currentLoopTime else 0
                startLoop()
            }
            loopAnimation.updateByTime(light, currentTime, loopTime)
        }
        positionProvider.getPosition(position)
        light.setPosition(position)
        if (fading) {
            fadeTime += timeDeltaMs
            if (fadeTime <= FADE_TIME) {
                // This scales the intensity the animation set this frame. With 125 ms of fade,
                // intensity is halved.
                light.intensity = light.intensity * (1 - fadeTime / FADE_TIME)
            } else {
                light.intensity = 0f
                // After kill the next play returns false, so this frame still reports true.
                kill()
            }
        }
        return true
    }

    override fun destroy() {
        container?.removeChild(light)
        container = null
        startAnimation = LightAnimation.EMPTY
        loopAnimation = LightAnimation.EMPTY
        // The provider is destroyed before the NULL placeholder replaces it, so it returns to its
        // own pool.
        positionProvider.destroy()
        positionProvider = PooledPositionProvider.NULL
        recycle()
    }

    fun kill() {
        alive = false
    }

    open fun stop() {
        // Resetting fadeTime restarts the fade if stop is called more than once.
        fading = true
        fadeTime = 0
    }

    companion object {
        private const val FADE_TIME = 250f
        private val position = Vector3()
    }
}
