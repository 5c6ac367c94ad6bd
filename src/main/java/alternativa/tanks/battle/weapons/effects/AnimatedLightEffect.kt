package alternativa.tanks.battle.weapons.effects

import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.lights.OmniLight
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.sfx.LightAnimation

/**
 * Graphic effect presents point light which parameters (intensity, range) 
 * are changed by animation settings.
 * @constructor
 * @property animation animation of light
 * @property maxDistance distance to camera after which light source is hidden; fading starts at three quarters of it
 * @property lifeTimeMs animation lifetime
 * @property loop looped animation
 * @property positionProvider function which writes the light position into the given vector
 */
class AnimatedLightEffect(private val animation: LightAnimation,
                          private val maxDistance: Float = DEFAULT_MAX_DISTANCE,
                          var lifeTimeMs: Int = animation.liveTime,
                          private val loop: Boolean = false,
                          private val positionProvider: Vector3.() -> Unit) : GraphicEffect {

    private var alive: Boolean = false
    private var container: Object3DContainer? = null
    private val light: OmniLight = OmniLight(0, 0F, 0F)

    private var currentTime: Int = 0
    /**
     * Fading starts at three quarters of maxDistance. For example, with maxDistance 1000 it starts
     * at 750.
     */
    private var fadeDistance = maxDistance / 4 * 3

    override fun addedToScene(objectContainer: Object3DContainer) {
        container = objectContainer
        objectContainer.addChild(light)
        alive = true
        currentTime = 0
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        // If lifetime of animation isn't defined then stop rendering it
        if (lifeTimeMs == 0) return false
        // Only addedToScene sets alive. kill() or the end of a non-looped run clears it.
        if (!alive) return false

        // Apply current frame parameters to light source
        animation.updateByTime(light, currentTime, lifeTimeMs)
        // Update light source position
        position.positionProvider()
        light.setPosition(position)
        // Increase inner timer
        currentTime += timeDeltaMs
        // If animation out of its lifetime
        if (currentTime > lifeTimeMs) {
            // Get current animation time in looped mode
            // In not looped mode stop animation play
            if (loop) currentTime %= lifeTimeMs
            else alive = false
        }

        val distance = position.distance(camera.position)
        light.visible = true

        if (distance > fadeDistance) {
            // The factor falls linearly from 1 at fadeDistance to 0 at maxDistance. For example,
            // with maxDistance 1000, a distance of 875 gives 0.5.
            val fadeFactor = 1 - (distance - fadeDistance) / (maxDistance - fadeDistance)
            light.intensity *= fadeFactor
            // At or beyond maxDistance the light is hidden rather than dimmed further.
            light.visible = distance < maxDistance
        }

        // Return lifetime status
        return alive
    }

    override fun destroy() {
        container?.removeChild(light)
        container = null
    }

    fun kill() {
        alive = false
    }

    companion object {
        private const val DEFAULT_MAX_DISTANCE = 99999F

        /**
         * This vector is shared by every instance. It is only read inside one play call, after
         * positionProvider has written into it.
         */
        private var position = Vector3()
    }
}
