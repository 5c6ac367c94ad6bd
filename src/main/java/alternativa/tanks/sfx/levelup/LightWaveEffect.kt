/*
 * Shows a camera-facing sprite near a turret that swells, shrinks and spins, as a pooled one-shot
 * effect. The owner calls init, then addedToScene adds the hidden sprite to a container. After
 * that, each frame's play call places the sprite between the turret and the camera, waits out the
 * delay, and steps the state field from expanding to shrinking to inactive. It returns false once
 * the state reaches 2. The destroy method detaches the sprite and recycles the object, and kill
 * jumps straight to state 2.
 */
package alternativa.tanks.sfx.levelup

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.Sprite3D
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject

import tanks.material.paint.sprite.CameraViewAlignedMaterial
import tanks.material.paint.sprite.SpriteMaterial

class LightWaveEffect(pool: Pool) : PooledObject(pool), GraphicEffect {

    private val wave: Sprite3D
    private var turret: Object3D? = null

    private var time: Int = 0
    private var delay: Int = 0
    private var maxScale: Float = 0.toFloat()
    private var direction: Boolean = false //True - угол поворота растёт, false - убывает
    private var state: Int = 0 //0 - расширение, 1 - сжатие, 2 - неактивен

    private var container: Object3DContainer? = null

    init {
        wave = Sprite3D(10f, 10f)
        wave.blendMode = BlendMode.ADD
    }

    fun init(delay: Int, size: Float, maxScale: Float, direction: Boolean, turret: Object3D, material: SpriteMaterial) {
        this.delay = delay
        this.wave.width = size
        this.wave.height = size
        this.maxScale = maxScale
        this.direction = direction
        this.turret = turret

        this.wave.material = material
        this.wave.scaleX = 1f
        this.wave.scaleY = 1f
        this.wave.scaleZ = 1f
        this.wave.rotation = 0f
        this.wave.alpha = 0f

        this.state = 0
        this.time = 0
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        wave.visible = false
        container.addChild(wave)
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        wave.visible = true

        if (state == 2) {
            return false
        }

        // This finds the unit direction from the turret to the camera, so the wave sits 300 units
        // toward the viewer and 30 units higher than the turret.
        vector.x = camera.x - turret!!.x
        vector.y = camera.y - turret!!.y
        vector.z = camera.z - turret!!.z
        val length2 = vector.x * vector.x + vector.y * vector.y + vector.z * vector.z
        // A camera placed exactly at the turret gives a zero length, so the x axis is used instead
        // of dividing by zero.
        if (length2 == 0f) {
            vector.x = 1f
        } else {
            val invLength = 1f / Math.sqrt(length2.toDouble()).toFloat()
            vector.x *= invLength
            vector.y *= invLength
            vector.z *= invLength
        }
        vector.scale(300f)

        wave.x = turret!!.x + vector.x
        wave.y = turret!!.y + vector.y
        wave.z = turret!!.z + vector.z + 30

        time += timeDeltaMs
        if (time >= delay) {
            if (direction) {
                // The sprite turns 0.2 per second, so 1000 ms adds or subtracts 0.2.
                wave.rotation += timeDeltaMs * 0.2f * 0.001f
            } else {
                wave.rotation -= timeDeltaMs * 0.2f * 0.001f
            }

            if (state == 0) {
                // Growth is 3.5 scale per second. For example, with maxScale 4 the growth from 1
                // to 4 takes about 857 ms.
                val delta = timeDeltaMs * 3.5f * 0.001f
                wave.scaleX += delta
                wave.scaleY += delta
                wave.scaleZ += delta
                if (wave.scaleX > maxScale) {
                    wave.scaleX = maxScale
                    wave.scaleY = maxScale
                    wave.scaleZ = maxScale
                    state = 1
                }
                // Alpha maps scale linearly, from 0 at scale 1 to 1 at maxScale.
                wave.alpha = (wave.scaleX - 1f) / (maxScale - 1f)
            } else if (state == 1) {
                // Shrinking is three times slower than growth. With maxScale 4, the shrink back to
                // 1 takes about 2.57 s.
                val delta = 1.1666666f * timeDeltaMs * 0.001f
                wave.scaleX -= delta
                wave.scaleY -= delta
                wave.scaleZ -= delta
                if (wave.scaleX < 1f) {
                    wave.scaleX = 1f
                    wave.scaleY = 1f
                    wave.scaleZ = 1f
                    state = 2
                }
                // The 0.1 offset keeps the shrinking wave dimmer than the growing one at the same
                // scale, and alpha ends at -0.1 when the scale reaches 1.
                wave.alpha = (wave.scaleX - 1f) / (maxScale - 1f) - 0.1f
            }
        }
        return true
    }

    override fun destroy() {
        container!!.removeChild(wave)
        container = null
        wave.material = null
        recycle()
    }

    fun kill() {
        state = 2
        wave.alpha = 0f
    }

    companion object {

        /**
         * One scratch vector is shared by all instances and overwritten by each play call.
         */
        private val vector = Vector3()
    }
}
