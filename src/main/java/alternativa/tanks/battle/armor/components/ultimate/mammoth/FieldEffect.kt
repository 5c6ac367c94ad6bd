/*
 * Shows a looping field around a moving target, made of a pulsing heart sprite and two shine
 * sprites that grow and restart on offset cycles. All three sprites are placed again every frame
 * on the line from the target toward the camera, and the loop sound follows the target.
 * addedToScene attaches the sprites, resets the timers and starts the loop, so the same instance
 * can be shown again. play fades the field in over the first 0.5 s. After fadeOut is called, play
 * fades the field out over 0.5 s, stops the sound and returns false.
 */
package alternativa.tanks.battle.armor.components.ultimate.mammoth

import alternativa.audio.sound.Sound3D
import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.Sprite3D
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect
import kotlin.math.sin
import kotlin.math.sqrt

import tanks.material.paint.sprite.CameraViewAlignedMaterial
import tanks.material.paint.sprite.SpriteMaterial

class FieldEffect(
    hearthMaterial: SpriteMaterial,
    shineMaterial: SpriteMaterial,
    private val target: Object3D,
    private val loopSound3D: Sound3D
) : GraphicEffect {
    private lateinit var container: Object3DContainer
    private var time = 0f
    private val vector = Vector3()
    private var fadeOut = false
    private var fadeOutTime = 0f
    private var shine1: Sprite3D = Sprite3D(SHINE_SIZE, SHINE_SIZE)
    private var shine2: Sprite3D = Sprite3D(SHINE_SIZE, SHINE_SIZE)
    private var heart: Sprite3D = Sprite3D(HEART_SIZE, HEART_SIZE)

    init {
        shine1.blendMode = BlendMode.ADD
        shine2.blendMode = BlendMode.ADD
        // The second shine is turned half a turn and starts mid-cycle at scale 0.65, so the two
        // shines do not grow in step.
        shine2.rotation = Math.PI.toFloat()

        heart.blendMode = BlendMode.ADD

        shine1.material = shineMaterial
        shine2.material = shineMaterial
        heart.material = hearthMaterial

        shine2.scale = MIN + HALF
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        container.addChild(shine1)
        container.addChild(shine2)
        container.addChild(heart)

        time = 0f
        fadeOut = false
        fadeOutTime = 0f

        loopSound3D.play(loop = true)
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        val time_s = timeDeltaMs / 1000f
        time += time_s

        vector.init(camera.position)
        vector.subtract(target.position)
        // Adding 50 to z before normalizing tilts the offset direction upward. The sprites are
        // then pushed 300 or 400 units along it and lifted another 50.
        vector.z += HEART_OFFSET * 0.125f
        vector.normalize()

        shine1.setPosition(target.position)
        shine1.position.x = shine1.position.x + vector.x * SHINE_OFFSET
        shine1.position.y = shine1.position.y + vector.y * SHINE_OFFSET
        shine1.position.z = shine1.position.z + vector.z * SHINE_OFFSET
        shine1.z = shine1.z + HEART_OFFSET * 0.125f

        shine2.setPosition(shine1.position)

        heart.setPosition(target.position)
        heart.position.x = heart.position.x + vector.x * HEART_OFFSET
        heart.position.y = heart.position.y + vector.y * HEART_OFFSET
        heart.position.z = heart.position.z + vector.z * HEART_OFFSET
        heart.z = heart.z + HEART_OFFSET * 0.125f

        // Shines grow 0.75 per second from MIN up to MIN + 2*HALF = 1.0 and then jump back to MIN,
        // a cycle of about 0.93 s.
        val scaleStep = time_s * 0.75f

        var shine1Scale = shine1.scaleX + scaleStep
        if (shine1Scale > MIN + 2 * HALF) {
            shine1Scale = MIN
        }
        shine1.scale = shine1Scale

        // Alpha is 1 at scale 0.65 and 0 at both ends of the cycle. Scale 0.475 gives 1 -
        // 0.175/0.35 = 0.5, and the square root raises that to about 0.71, so each shine stays
        // bright for longer.
        shine1.alpha = 1f - ((Math.abs((MIN + HALF) - shine1Scale)) / HALF)
        shine1.alpha = sqrt(shine1.alpha)

        var shine2Scale = scaleStep + shine2.scaleX
        if (shine2Scale > MIN + 2 * HALF) {
            shine2Scale = MIN
        }
        shine2.scale = shine2Scale

        shine2.alpha = 1f - ((Math.abs((MIN + HALF) - shine2Scale)) / HALF)
        shine2.alpha = sqrt(shine2.alpha)

        // sin(8t)/10 + 0.9 keeps the heart between 0.8 and 1.0 with a period of about 0.79 s. The
        // same value is reused as its alpha.
        val heartScale = sin(time * 8) / 10 + 0.9f
        heart.scale = heartScale
        heart.alpha = heartScale
        if (heart.alpha > 1f) heart.alpha = 1f

        loopSound3D.setPosition(target.position.x, target.position.y, target.position.z)

        // Once fadeOut is set, this branch takes over and the fade-in below is skipped. fade falls
        // from 1 to 0 over 0.5 s, and the first frame with fade at or below 0 stops the loop and
        // ends the effect.
        if (fadeOut) {
            fadeOutTime += time_s
            val fade = (FADE - fadeOutTime) / FADE

            shine1.alpha *= fade
            shine2.alpha *= fade
            heart.alpha *= fade

            val stop = fade <= 0

            if (stop) {
                loopSound3D.stop()
            }

            return !stop
        }

        // Fade-in multiplier: at 0.25 s all three alphas are halved.
        if (this.time <= FADE) {
            val fade = this.time / FADE

            shine1.alpha *= fade
            shine2.alpha *= fade
            heart.alpha *= fade
        } else {
            shine1.alpha *= 1f
            shine2.alpha *= 1f
            heart.alpha *= 1f
        }

        return true
    }

    /**
     * Only sets a flag. The fade-out starts on the next play call and counts its own time from
     * there.
     */
    fun fadeOut() {
        fadeOut = true
    }

    override fun destroy() {
        loopSound3D.stop()
        container.removeChild(shine1)
        container.removeChild(shine2)
        container.removeChild(heart)
    }

    private companion object {
        const val SHINE_OFFSET = 300f
        const val HEART_OFFSET = 400f
        const val MIN = 0.3f
        const val HALF = 0.35f
        const val FADE = 0.5f
        const val SHINE_SIZE = 600f
        const val HEART_SIZE = 250f
    }
}
