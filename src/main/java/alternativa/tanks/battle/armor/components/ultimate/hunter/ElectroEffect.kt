/*
 * Draws a flickering additive sprite over a target object, pushed toward the camera, and keeps a
 * 3D sound at the target while it lives. addedToScene attaches the sprite, resets every timer and
 * starts the sound. play then runs once per frame, repeating a fade-in and fade-out, after which
 * it shows the other half of the texture with a new random rotation. Once fadeOut is called, play
 * fades the sprite over FADE seconds, stops the sound and returns false; destroy needs
 * addedToScene to have set the container first.
 */
package alternativa.tanks.battle.armor.components.ultimate.hunter

import alternativa.audio.sound.Sound3D
import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.Sprite3D
import alternativa.math.Vector3
import alternativa.math.random
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect
import tanks.material.paint.sprite.SpriteMaterial
import kotlin.math.sqrt

class ElectroEffect(
        electroMaterial: SpriteMaterial,
        private val target: Object3D,
        private val sound3d: Sound3D
) : GraphicEffect {

    private var fadeOut: Boolean = false
    private var fadeOutTime: Float = 0f

    private lateinit var container: Object3DContainer

    private val vector = Vector3()
    private var frame = 0
    private var time = 0f

    /**
     * Shows one half of the texture at a time: U runs 0 to 0.5 for frame 0 and 0.5 to 1 for frame
     * 1, set in init and in switchFrame.
     */
    private var sprite = Sprite3D(SIZE, SIZE)

    init {
        sprite.rotation = random(6.2831855f)
        sprite.blendMode = BlendMode.ADD
        sprite.material = electroMaterial
        sprite.topLeftU = 0f
        sprite.bottomRightU = 0.5f
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        container.addChild(sprite)
        fadeOut = false
        fadeOutTime = 0f
        time = 0f
        frame = 0
        sound3d.play()
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        val dt = timeDeltaMs.toFloat() / 1000f
        time += dt
        vector.init(camera.position)
        vector.subtract(target.position)
        vector.z += 50
        // The direction from target to camera, raised by 50 on z, is normalized; at zero length
        // every component is already 0, so setting x to 1 still gives a unit vector.
        val dist = sqrt(vector.x * vector.x + vector.y * vector.y + vector.z * vector.z)
        if (dist == 0f) {
            vector.x = 1f
        }
        else {
            val inverse = 1f / dist
            vector.x *= inverse
            vector.y *= inverse
            vector.z *= inverse
        }

        sprite.setPosition(target.position)
        val position = sprite.position
        position.x += vector.x * OFFSET
        position.y += vector.y * OFFSET
        position.z += vector.z * OFFSET
        sprite.z += 100

        sound3d.setPosition(target.position.x, target.position.y, target.position.z)

        // Затухание
        if (fadeOut) {
            fadeOutTime += dt
            val alpha = 1f - (fadeOutTime / FADE)
            if (alpha >= 0) {
                sprite.alpha = alpha
                return true
            }
            sound3d.stop()
            return false
        }

        // One cycle: alpha rises linearly to 1 by MID (1/6 s) and falls to 0 by END (0.5 s), so
        // time 0.1 gives 0.6 and time 0.3 gives 1 − 0.1333/0.3333 = 0.6. Past END the frame
        // switches, and alpha keeps its last value until the next call.
        if (time <= MID) {
            sprite.alpha = time / MID
        } else if (time <= END) {
            sprite.alpha = 1f - (time - MID) / (END - MID)
        } else {
            switchFrame()
        }
        return true
    }

    private fun switchFrame() {
        frame = (frame + 1) % FRAMES
        sprite.topLeftU = frame * 0.5f
        sprite.bottomRightU = frame * 0.5f + 0.5f
        sprite.rotation = random(6.2831855f)
        time = 0f
    }

    fun fadeOut() {
        fadeOut = true
    }

    override fun destroy() {
        sound3d.stop()
        container.removeChild(sprite)
    }

    private companion object {
        const val SIZE = 600f

        const val FRAMES = 2

        const val MID = 0.16666667f

        const val END = 0.5f

        const val FADE = 0.5f

        const val OFFSET = 150f
    }
}
