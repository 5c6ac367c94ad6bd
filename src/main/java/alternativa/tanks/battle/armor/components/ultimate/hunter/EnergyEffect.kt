/*
 * Shows two stacked additive glow sprites over a transform while a charge builds, with the
 * charging sound kept at the transform's position. Both sprites sit at the same point, shifted
 * toward the camera, and the second is turned half a circle. play repeats a cycle of charging plus
 * FADE seconds: the first sprite grows and brightens, the second starts later and catches up, then
 * both fade together. stopEffect silences the sound and makes play fade both sprites over FADE and
 * then return false; addedToScene resets every timer, so the same instance can be added again
 * after a stop.
 */
package alternativa.tanks.battle.armor.components.ultimate.hunter

import alternativa.audio.sound.Sound3D
import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.core.Transform3D
import alternativa.engine3d.objects.Sprite3D
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect
import tanks.material.paint.sprite.CameraViewAlignedMaterial
import kotlin.math.sqrt

class EnergyEffect(
        energyMaterial: CameraViewAlignedMaterial,
        private val target: Transform3D,
        private val charging: Float,
        private val chargingSound: Sound3D

) : GraphicEffect {

    private lateinit var container: Object3DContainer

    private val energy1 = Sprite3D(700f, 700f)
    private val energy2 = Sprite3D(700f, 700f)

    private var firstEnd: Float = 0f
    private var secondBegin: Float = 0f
    private var time: Float = 0f

    private var fadeOut: Boolean = false
    private var fadeOutTime: Float = 0f

    private var vector = Vector3()

    /**
     * Both marks are fractions of charging: with charging 1 s, the second sprite starts at 0.33 s
     * and the first reaches full size at 0.87 s.
     */
    init {
        secondBegin = charging * 0.33f
        firstEnd = charging * 0.87f

        energy1.blendMode = BlendMode.ADD
        energy2.blendMode = BlendMode.ADD
        energy2.rotation = Math.PI.toFloat()
        energy1.material = energyMaterial
        energy2.material = energyMaterial
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        time = 0f
        fadeOut = false
        fadeOutTime = 0f
        energy1.setPosition(target)
        energy2.setPosition(target)
        container.addChild(energy1)
        container.addChild(energy2)

        chargingSound.setPosition(target.position)
        chargingSound.play()
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        val dt = timeDeltaMs.toFloat() / 1000f
        time += dt

        vector.init(camera.position)
        vector.x -= target.position.x
        vector.y -= target.position.y
        vector.z -= target.position.z
        vector.z += 50
        // This is the unit direction from the target toward the camera, with z raised by 50. At
        // zero length the vector is all zeros, so setting x to 1 makes it a unit vector.
        val lengthSquared = vector.x * vector.x + vector.y * vector.y + vector.z * vector.z
        if (lengthSquared == 0f) {
            vector.x = 1f
        }
        else {
            val inverse = 1f / sqrt(lengthSquared)
            vector.x *= inverse
            vector.y *= inverse
            vector.z *= inverse
        }

        energy1.setPosition(target.position)
        val position = energy1.position
        position.x += vector.x * OFFSET
        position.y += vector.y * OFFSET
        position.z += vector.z * OFFSET

        energy1.position.z += 100

        // позиция second = first
        energy2.setPosition(energy1.position)

        chargingSound.setPosition(target.position)

        if (fadeOut) {
            fadeOutTime += dt
            val alpha = 1f - (fadeOutTime / FADE)
            if (alpha >= 0) {
                energy1.alpha = alpha
                energy2.alpha = alpha
                return true
            }
            return false
        }

        // Прозрачность и значение
        var timeOflot = time % (charging + FADE)
        if (timeOflot <= charging) {
            var p = timeOflot / firstEnd
            if (p > 1) {
                p = 1f
            }
            val s = MIN + p * 0.6f
            energy1.scale = s
            energy1.alpha = p

            p = (timeOflot - secondBegin)/(charging - secondBegin)
            if (p < 0)
                p = 0f
            val s2 = MIN + p * 0.6f
            energy2.scaleX = s2
            energy2.scaleY = s2
            energy2.scaleZ = s2
            energy2.alpha = p
        }
        else if (timeOflot <= charging + FADE) {
            val fadeProgress = 1f - (timeOflot - charging) / FADE
            energy1.alpha = fadeProgress
            energy2.alpha = fadeProgress
        }
        return true
    }

    override fun destroy() {
        chargingSound.stop()
        container.removeChild(energy1)
        container.removeChild(energy2)
    }

    fun stopEffect() {
        chargingSound.stop()
        fadeOut = true
        fadeOutTime = 0f
    }

    private companion object {
        const val OFFSET = 300f

        const val MIN = 0.4f

        const val FADE = 0.17f
    }
}
