/*
 * Drives a point light in two phases: the start animation plays once over its own lifetime, then
 * the loop animation repeats, with the length of each cycle varied at random, while the light
 * follows the position provider every frame. addedToScene resets the phase, time and fade state
 * and attaches the light, so it must come before play, and destroy detaches it. stop starts a 250
 * ms fade that ends in kill, and after that play returns false.
 */
package alternativa.tanks.battle.weapons.effects

import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.lights.OmniLight
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.sfx.PositionProvider

/**
 * Graphic effect for presenting point light, which parameters are changed by animation settings.
 */
class AnimatedOmniLightEffect(private val positionProvider: PositionProvider,
                              private val startAnimation: LightAnimation = LightAnimation.EMPTY,
                              private val loopAnimation: LightAnimation = LightAnimation.EMPTY) : GraphicEffect {

    private var alive: Boolean = false
    private var container: Object3DContainer? = null
    private val light: OmniLight = OmniLight(0, 0F, 0F)
    private val startTime: Int = startAnimation.liveTime
    private val loopTime: Int = loopAnimation.liveTime
    /**
     * Width of the random spread applied to each loop cycle, a quarter of the loop animation's
     * lifetime.
     */
    private val random: Int = loopTime / 4

    private var currentTime: Int = 0
    private var fading: Boolean = false
    private var fadeTime: Int = 0
    private var starting: Boolean = false
    private var currentLoopTime: Int = 0

    fun isAlive(): Boolean {
        return container != null
    }

    override fun addedToScene(objectContainer: Object3DContainer) {
        starting = true
        currentTime = 0
        alive = true
        fading = false
        fadeTime = 0
        container = objectContainer
        objectContainer.addChild(light)
    }

    private fun startLoop() {
        // The cycle length varies around loopTime by up to half the spread either way; for
        // loopTime 1000, random is 250 and the result lies between 875 and 1125.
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
            if (currentTime > currentLoopTime) {
                // Keeps the time that ran past the end of the cycle, so 950 ms into a 900 ms cycle
                // becomes 50; a cycle length of zero resets the time to 0 instead of taking a
                // modulo by zero.
                currentTime = if (currentLoopTime > 0) currentTime % currentLoopTime else 0
                startLoop()
            }

            loopAnimation.updateByTime(light, currentTime, loopTime)
        }

        // The position vector is shared by all instances, so it is written and read within this
        // one call.
        positionProvider.getPosition(position)
        light.setPosition(position)

        if (fading) {
            fadeTime += timeDeltaMs
            if (fadeTime <= FADE_TIME) {
                // Scales the intensity the animation has just set; FADE_TIME is a Float, so at 100
                // ms the factor is 0.6.
                light.intensity *= 1 - fadeTime / FADE_TIME
            } else {
                light.intensity = 0f
                kill()
            }
        }

        return true
    }

    override fun destroy() {
        container?.removeChild(light)
        container = null
    }

    fun kill() {
        alive = false
    }

    fun stop() {
        fading = true
    }

    companion object {
        private const val FADE_TIME = 250F
        private val position = Vector3()
    }
}
