/*
 * Shows a short flash sprite at a point, facing the camera. init sets its size and material, uses
 * additive blending, picks a random rotation and one of the two texture halves. addedToScene
 * attaches the sprite and starts the clock at minus the delay. Each play call keeps the sprite
 * hidden until the clock reaches zero. After that, play puts the sprite 5 units toward the camera
 * and fades it out over 0.15 s. destroy detaches it and returns the object to its pool.
 */
package alternativa.tanks.battle.weapons.gauss.effects

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.Sprite3D
import alternativa.math.Vector3
import alternativa.math.frandom
import alternativa.math.random
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject
import tanks.material.paint.sprite.CameraViewAlignedMaterial
import kotlin.math.sqrt

class GaussElectroEffect(pool: Pool) : PooledObject(pool), GraphicEffect {
    private val electro = Sprite3D(1f, 1f)
    private val position = Vector3()
    private var time = 0f
    private var delay = 0f
    private var container: Object3DContainer? = null

    fun init(position: Vector3, size: Float, material: CameraViewAlignedMaterial, delay: Float = 0f) {
        this.position.init(position)
        this.delay = delay
        this.electro.width = size
        this.electro.height = size
        this.electro.material = material
        this.electro.blendMode = BlendMode.ADD
        this.electro.rotation = random(0f, 2f * Math.PI.toFloat())
        // A coin flip picks either the left or the right half of the texture, so a flash uses one
        // of two images.
        if (frandom() < 0.5f) {
            this.electro.topLeftU = 0f
            this.electro.bottomRightU = 0.5f
        } else {
            this.electro.topLeftU = 0.5f
            this.electro.bottomRightU = 1f
        }
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        container.addChild(this.electro)
        // Starting below zero delays the flash: with a delay of 0.05 the sprite stays hidden for
        // the first 0.05 s of frames.
        time = -this.delay
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        if (time >= 0) {
            // Shift the sprite 5 units from its position towards the camera
            val r = vector.init(camera.position).subtract(this.position)
            val lengthSq = r.x * r.x + r.y * r.y + r.z * r.z
            // If the camera sits exactly on the point, y and z are already zero, so the offset
            // direction becomes the unit x axis.
            if (lengthSq == 0f) {
                r.x = 1f
            } else {
                val k = 1f / sqrt(lengthSq)
                r.x = r.x * k
                r.y = r.y * k
                r.z = r.z * k
            }
            r.scale(5f)
            r.add(this.position)
            electro.setPosition(r)
            // Alpha drops linearly from 1 to 0 over the life; at time 0.075 it is 0.5.
            electro.alpha = 1 - time / life
            electro.visible = true
        } else {
            electro.visible = false
        }
        time += timeDeltaMs * 0.001f
        // The effect ends after the delay plus 0.15 s.
        return time < life
    }

    override fun destroy() {
        container?.removeChild(electro)
        container = null
        recycle()
    }


    companion object {
        private const val life = 0.15f
        /**
         * A single scratch vector shared by every instance; play uses it at once and does not keep
         * it.
         */
        private val vector = Vector3()
    }


}
