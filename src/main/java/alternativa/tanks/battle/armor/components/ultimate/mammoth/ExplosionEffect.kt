/*
 * Shows a camera-facing burst sprite at a target that grows, fades and restarts a fixed number of
 * times. The target position is copied once at construction, so later movement of the target is
 * not followed. addedToScene attaches the sprite and plays the sound at that copied spot. play
 * runs the flashes and returns false after the last one. destroy detaches the sprite and stops the
 * sound.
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

import tanks.material.paint.sprite.CameraViewAlignedMaterial
import tanks.material.paint.sprite.SpriteMaterial

class ExplosionEffect(sparklesMaterial: SpriteMaterial, val target: Object3D, val sound3D: Sound3D) :
    GraphicEffect {
    private lateinit var container: Object3DContainer
    private var time: Float = 0f
    private var flashNum = FLASH_NUM
    private val vector = Vector3()
    private var targetPosition = Vector3()
    private var sprite: Sprite3D = Sprite3D(SIZE, SIZE)

    init {
        sprite.originY = 0.7f
        sprite.blendMode = BlendMode.ADD
        sprite.material = sparklesMaterial
        sprite.scaleX = MIN
        sprite.scaleY = MIN
        sprite.scaleZ = MIN

        targetPosition.init(target.position)
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        container.addChild(sprite)

        sound3D.setPosition(targetPosition.x, targetPosition.y, targetPosition.z)
        sound3D.play()
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        val time_s = timeDeltaMs / 1000f

        time += time_s

        vector.init(camera.position)
        vector.subtract(targetPosition)
        vector.normalize()

        sprite.setPosition(targetPosition)

        // Moves the sprite 200 units from the target along the direction toward the camera.
        sprite.position.x = sprite.position.x + vector.x * OFFSET
        sprite.position.y = sprite.position.y + vector.y * OFFSET
        sprite.position.z = sprite.position.z + vector.z * OFFSET


        // Growth is 2 per second, so each flash from 0.5 to past 1 takes about 0.25 s.
        sprite.scale = sprite.scale + time_s * 2

        // Above 0.82 the alpha falls linearly to 0 at scale 1. For example, scale 0.91 gives 1 -
        // 0.09/0.18 = 0.5.
        if (sprite.scaleX > DIS) {
            sprite.alpha = 1 - ((sprite.scaleX - DIS) / (1f - DIS))
        } else {
            sprite.alpha = 1f
        }

        if (sprite.scaleX <= 1) return true

        // With FLASH_NUM at 3, the sprite is reset twice and the third overshoot ends the effect,
        // about 0.75 s in all.
        flashNum--

        if (flashNum > 0) {
            sprite.scaleX = MIN
            sprite.scaleY = MIN
            sprite.scaleZ = MIN
            time = 0f
            return true
        } else {
            return false
        }
    }


    override fun destroy() {
        container.removeChild(sprite)
        sound3D.stop()
    }

    private companion object {
        const val FLASH_NUM = 3
        const val OFFSET = 200f
        const val MIN = 0.5f
        const val DIS = 0.82f
        const val SIZE = 700f
    }
}
