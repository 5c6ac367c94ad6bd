/*
 * Draws a pulsing radar around a target object: three ring sprites that grow from nothing to full
 * size and fade, staggered evenly over a shared cycle, plus a repeating sonar sound. addedToScene
 * attaches the rings, resets timers and plays the start sound. play repositions and animates the
 * rings every frame and returns false once a fade-out requested through fadeOut has run out.
 * destroy detaches the rings, so it depends on addedToScene having set the container first.
 */
package alternativa.tanks.battle.armor.components.ultimate.hornet

import alternativa.audio.sound.Sound3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.Sprite3D
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.World
import alternativa.tanks.sfx.GraphicEffect

import kotlin.math.floor
import kotlin.math.sqrt

import tanks.material.paint.sprite.SpriteMaterial

class RadarEffect(
    ringMaterial: SpriteMaterial,
    size: Float,
    private val target: Object3D,
    private var effectStartSound: Sound3D,
    private var sonarSound: Sound3D,
    private var world: World
) : GraphicEffect {
    private lateinit var container: Object3DContainer
    private val rings: ArrayList<Sprite3D> = ArrayList()
    private var time: Float = 0.0f
    /**
     * Index of the last two-second slot in which the sonar played. The starting value of -1 makes
     * the first frame play it.
     */
    private var lastPeriodPlayed = -1
    private val vector = Vector3()
    private var fadeOutFlag = false
    private var fadeOutTime = 0f

    init {
        for (i in 0 until RINGS_AMOUNT) {
            rings.add(Sprite3D(size, size, ringMaterial))
        }
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        for (i in rings) {
            container.addChild(i)
        }
        time = 0f
        fadeOutFlag = false
        fadeOutTime = 0f
        effectStartSound.setPosition(target.x, target.y, target.z)
        effectStartSound.play()
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        // Deltas arrive in milliseconds, while time and fadeOutTime are kept in seconds.
        val frameTimeSec = timeDeltaMs / 1000f
        time += frameTimeSec
        val height = 50f
        vector.x = camera.x - target.x
        vector.y = camera.y - target.y
        vector.z = camera.z - target.z + height
        // Normalize the direction from the target towards the camera
        val lengthSqr = vector.x * vector.x + vector.y * vector.y + vector.z * vector.z
        // A zero-length vector has y and z already zero, so setting x to 1 falls back to the +x
        // direction.
        if (lengthSqr == 0f) {
            vector.x = 1f
        } else {
            val invLength = 1 / sqrt(lengthSqr)
            vector.x *= invLength
            vector.y *= invLength
            vector.z *= invLength
        }
        // Rings sit OFFSET units from the target toward the camera, raised by height. For example,
        // a camera straight above gives z = target.z + 330 + 50 = target.z + 380.
        val x = target.x + vector.x * OFFSET
        val y = target.y + vector.y * OFFSET
        val z = target.z + vector.z * OFFSET + height
        var phase: Float
        val timeUnit = world.physicsTime
        var i = 0
        for (ring in rings) {
            // Ring offsets are 0, 666 and 1333 added to physicsTime, spacing the rings a third of
            // the cycle apart. For example, physicsTime 1000 gives phases 0.5, 0.833 and 0.1665.
            phase = ((i++ * PERIOD_MS / RINGS_AMOUNT + timeUnit) % PERIOD_MS) / PERIOD_MS.toFloat()
            // A ring stays fully opaque up to half the cycle, then fades linearly: phase 0.833
            // gives alpha 0.333.
            ring.alpha = if (phase > FADE) (1 - phase) / FADE else 1f
            // Scale follows phase, so each ring expands from a point to the full sprite size, then
            // wraps back to zero.
            ring.scaleX = phase
            ring.scaleY = phase
            ring.scaleZ = phase
            ring.x = x
            ring.y = y
            ring.z = z
        }
        sonarSound.setPosition(target.x, target.y, target.z)
        // The sonar plays once per two seconds of accumulated time. For example, time 4.1 gives
        // period 2.
        val period = floor(time / SONAR_SOUND_PERIOD_SEC).toInt()
        if (period != lastPeriodPlayed) {
            sonarSound.play()
            lastPeriodPlayed = period
        }
        if (fadeOutFlag) {
            fadeOutTime += frameTimeSec
            // FADE doubles as the fade-out length in seconds. At 0.25 seconds after fadeOut, each
            // ring's alpha is halved, and at 0.5 seconds the effect ends.
            val fade = 1 - fadeOutTime / FADE
            if (fade <= 0) {
                sonarSound.stop()
                return false
            } else {
                for (ring in rings) {
                    // This scales the per-cycle alpha set above, so the pulse pattern keeps going
                    // while it dims.
                    ring.alpha *= fade
                }
            }
        }
        return true
    }

    fun fadeOut() {
        fadeOutFlag = true
        fadeOutTime = 0f
        sonarSound.stop()
    }

    /**
     * container is lateinit and only assigned in addedToScene, so calling this first throws.
     */
    override fun destroy() {
        for (i in rings) {
            container.removeChild(i)
        }
    }

    private companion object {
        const val OFFSET = 330f
        const val RINGS_AMOUNT = 3
        const val PERIOD_MS = 2000
        const val FADE = 0.5f
        const val SONAR_SOUND_PERIOD_SEC = 2f
    }
}
