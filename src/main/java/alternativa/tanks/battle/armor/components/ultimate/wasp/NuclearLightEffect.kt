/*
 * Draws a large additive flash for two seconds. On each play call it places the 5000-unit sprite
 * 1550 units from a point 1065 above the epicenter, toward the camera, so the flash sits between
 * that point and the viewer. It fades in over 1/18 s and out by 2 s, after which it hides the
 * sprite and returns false. destroy detaches the sprite and recycles the object.
 */
package alternativa.tanks.battle.armor.components.ultimate.wasp

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.Sprite3D
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject
import kotlin.math.sqrt
import tanks.material.paint.sprite.CameraViewAlignedMaterial
import tanks.material.paint.sprite.SpriteMaterial

class NuclearLightEffect(pool: Pool) : PooledObject(pool), GraphicEffect {

    private lateinit var container: Object3DContainer
    private var time: Float = 0f
    private val light: Sprite3D
    private val epicenter: Vector3 = Vector3(0f, 0f, 0f)

    init {
        light = Sprite3D(5000f, 5000f)
    }

    fun init(epicenter: Vector3, lightMaterial: SpriteMaterial) {
        this.epicenter.init(epicenter)
        light.material = lightMaterial
        light.blendMode = BlendMode.ADD
        time = 0f
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        time += timeDeltaMs / 1000f
        // Direction from the raised point to the camera; if the camera sits exactly at that point,
        // +x is used instead.
        vector.x = camera.x - epicenter.x
        vector.y = camera.y - epicenter.y
        vector.z = camera.z - epicenter.z - EpicenterZ
        var length = vector.x * vector.x + vector.y * vector.y + vector.z * vector.z
        if (length == 0f) {
            vector.x = 1f
        } else {
            length = 1f / sqrt(length.toDouble()).toFloat()
            vector.x *= length
            vector.y *= length
            vector.z *= length
        }
        light.x = epicenter.x + vector.x * OFFSET
        light.y = epicenter.y + vector.y * OFFSET
        light.z = epicenter.z + vector.z * OFFSET + EpicenterZ
        if (time <= KEY1) {
            light.alpha = time / KEY1
            light.visible = true
        } else if (time <= KEY2) {
            // Linear fade-out: at about 1.03 s, alpha is 1 - 0.972/1.944 = 0.5.
            light.alpha = 1 - (time - KEY1) / (KEY2 - KEY1)
            light.visible = true
        } else {
            light.visible = false
        }
        return light.visible
    }

    override fun destroy() {
        container.removeChild(light)
        recycle()
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        container.addChild(light)
    }

    private companion object {
        private const val KEY1 = 0.055555556f
        private const val KEY2 = 2f
        private const val EpicenterZ = 1065f
        /**
         * Scratch vector shared by every instance and overwritten on each play call; it carries no
         * state between calls.
         */
        private val vector: Vector3 = Vector3(0f, 0f, 0f)
        /**
         * Distance from the raised point to the flash, measured along the camera direction.
         */
        var OFFSET = 1550f
            private set

    }


}
