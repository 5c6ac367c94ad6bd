/*
 * Scene effect that copies an omni light's color, attenuation range, position and intensity into
 * its own pooled light, puts that light in a container and dims it over a fixed time. init must
 * run before the effect is added to a scene. Each play call adds the elapsed time, sets intensity
 * to the source intensity times (1 - elapsed/time) raised to the curve power, and returns false
 * once the elapsed time reaches time. destroy detaches the light and returns the object to its
 * pool.
 */
package alternativa.tanks.sfx

import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.lights.OmniLight
import alternativa.tanks.GameCamera
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject
import kotlin.math.pow

class FadingLightEffect(pool: Pool) : PooledObject(pool), GraphicEffect {

    private val light: OmniLight = OmniLight(0, 0.0f, 0.0f)
    private var sourceIntensity: Float = 0.0f
    private var container: Object3DContainer? = null
    private var time: Int = 0
    private var currentTime: Int = 0
    private var curve: Float = 0.0f

    fun init(sourceLight: OmniLight, time: Int, curve: Float = DEFAULT_CURVE) {
        light.intensity = sourceLight.intensity
        light.color = sourceLight.color
        light.attenuationBegin = sourceLight.attenuationBegin
        light.attenuationEnd = sourceLight.attenuationEnd
        light.x = sourceLight.x
        light.y = sourceLight.y
        light.z = sourceLight.z
        sourceIntensity = sourceLight.intensity
        this.time = time
        this.curve = curve
        currentTime = 0
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        container.addChild(light)
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        currentTime += timeDeltaMs
        // Clamping keeps the base from going below zero before pow. Example: time 200 and elapsed
        // 150 give k = 0.25, and with the default curve of 1/2.2 the intensity is about 0.53 of
        // the source.
        currentTime = currentTime.coerceAtMost(time)
        val k = 1.0f - currentTime.toFloat() / time
        light.intensity = sourceIntensity * k.toDouble().pow(curve.toDouble()).toFloat()
        return currentTime < time
    }

    override fun destroy() {
        container?.apply {
            removeChild(light)
            container = null
        }
        recycle()
    }

    companion object {
        private const val DEFAULT_CURVE: Float = 1.0f / 2.2f
    }
}
