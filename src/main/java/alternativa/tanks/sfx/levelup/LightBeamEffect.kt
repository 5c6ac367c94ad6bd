/*
 * Draws a camera-facing additive beam above a turret that grows upward and then fades out, as a
 * pooled, reusable effect. The owner calls init, then addedToScene adds the hidden segment to a
 * container. After that, each frame's play call follows the turret, waits out the delay, grows the
 * beam to full height and then lowers its alpha, returning false once it is fully grown and fully
 * transparent. The destroy method removes the segment and returns the object to its pool, and kill
 * forces the finished state early.
 */
package alternativa.tanks.sfx.levelup

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.tanks.GameCamera
import alternativa.tanks.battle.weapons.effects.segment.Segment
import alternativa.tanks.battle.weapons.effects.segment.SegmentMaterial
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject

class LightBeamEffect(pool: Pool) : PooledObject(pool), GraphicEffect {

    /**
     * This is an offset added to the turret position on every frame, so the beam moves with the
     * turret.
     */
    private var x: Float = 0.toFloat()
    private var y: Float = 0.toFloat()
    private var z: Float = 0.toFloat()

    private var turret: Object3D? = null
    private val beam: Segment

    private var time: Int = 0
    private var delay: Int = 0
    private var height: Float = 0.toFloat()
    private var maxHeight: Float = 0.toFloat()
    private var heightSpeed: Float = 0.toFloat()
    private var fadeSpeed: Float = 0.toFloat()

    private var container: Object3DContainer? = null

    init {
        // The segment is built at BASE_SIZE, so target sizes become scales of size / BASE_SIZE.
        beam = Segment(BASE_SIZE, BASE_SIZE)
        beam.blendMode = BlendMode.ADD
    }

    fun init(delay: Int, width: Float, height: Float, maxHeight: Float, heightSpeed: Float, fadeSpeed: Float,
             x: Float, y: Float, z: Float, turret: Object3D, material: SegmentMaterial) {
        this.delay = delay
        // For example, a width of 150 gives a scaleX of 0.5.
        this.beam.scaleX = width / BASE_SIZE
        this.height = height
        this.maxHeight = maxHeight
        this.heightSpeed = heightSpeed
        this.fadeSpeed = fadeSpeed

        this.x = x
        this.y = y
        this.z = z
        this.turret = turret

        this.beam.material = material
        this.beam.alpha = 0f
        this.time = 0
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        beam.visible = false
        container.addChild(beam)
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        // The beam is shown from the first frame, but its alpha stays 0 from init until the delay
        // has passed.
        beam.visible = true

        // This is the finished state, reached by growing and fading or by kill.
        if (height >= maxHeight && beam.alpha <= 0) {
            return false
        }

        beam.x = turret!!.x + x
        beam.y = turret!!.y + y
        beam.z = turret!!.z + z

        // The beam turns around its vertical axis to match the camera's yaw, so its flat face
        // stays toward the viewer.
        this.beam.rotationZ = camera.rotationZ

        time += timeDeltaMs
        if (time >= delay) {
            if (height < maxHeight) {
                // The heightSpeed value is the fraction of maxHeight gained per second. For
                // example, with heightSpeed 2, maxHeight 300 and 16 ms, height gains 9.6.
                height += heightSpeed * maxHeight * timeDeltaMs * 0.001f
                if (height >= maxHeight) height = maxHeight
                beam.scaleZ = height / BASE_SIZE
                // Alpha rises with height and reaches 1 exactly when the beam reaches full height.
                beam.alpha = height / maxHeight
            } else {
                beam.alpha -= fadeSpeed * timeDeltaMs * 0.001f
                if (beam.alpha < 0) {
                    beam.alpha = 0f
                }
            }
        }
        return true
    }

    /**
     * This needs addedToScene to have run first, because container is dereferenced with !!.
     */
    override fun destroy() {
        container!!.removeChild(beam)
        container = null
        turret = null
        beam.material = null
        recycle()
    }

    /**
     * This makes the next play call return false.
     */
    fun kill() {
        height = maxHeight
        beam.alpha = 0f
    }

    companion object {

        private val BASE_SIZE = 300f
    }
}
