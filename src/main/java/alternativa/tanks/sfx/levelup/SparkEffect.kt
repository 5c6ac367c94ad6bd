/*
 * Makes a sprite rise from a point offset from an object, fading in and then out, as a pooled
 * effect. The owner calls init, then addedToScene adds the hidden sprite. After that, each play
 * call follows the object, waits out the delay and raises the sprite. It returns false once the
 * rise reaches maxHeight. The destroy method detaches and recycles the sprite, and kill ends the
 * rise at once.
 */
package alternativa.tanks.sfx.levelup

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.Sprite3D
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject

import tanks.material.paint.sprite.CameraViewAlignedMaterial
import tanks.material.paint.sprite.SpriteMaterial

class SparkEffect(pool: Pool) : PooledObject(pool), GraphicEffect {

    private val spark: Sprite3D
    private var obj: Object3D? = null

    /**
     * This is an offset from the object. The z value also works as the current rise height and
     * grows in play.
     */
    private var x: Float = 0.toFloat()
    private var y: Float = 0.toFloat()
    private var z: Float = 0.toFloat()

    private var time: Int = 0
    private var delay: Int = 0
    private var maxHeight: Float = 0.toFloat()
    private var visibleHeight: Float = 0.toFloat()
    private var heightSpeed: Float = 0.toFloat()

    private var container: Object3DContainer? = null

    init {
        spark = Sprite3D(10f, 10f)
    }

    fun init(delay: Int, width: Float, height: Float, rotation: Float, maxHeight: Float, visibleHeight: Float, verticalSpeed: Float,
             x: Float, y: Float, z: Float, object3D: Object3D, material: SpriteMaterial, blendMode: BlendMode) {
        this.delay = delay
        spark.width = width
        spark.height = height
        spark.rotation = rotation
        this.maxHeight = maxHeight
        this.visibleHeight = visibleHeight
        this.heightSpeed = verticalSpeed
        this.x = x
        this.y = y
        this.z = z
        this.obj = object3D
        spark.material = material
        spark.blendMode = blendMode
        spark.alpha = 0f
        time = 0
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        spark.visible = false
        container.addChild(spark)
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        spark.visible = true

        if (z >= maxHeight) {
            return false
        }

        spark.x = obj!!.x + x
        spark.y = obj!!.y + y
        spark.z = obj!!.z + z

        time += timeDeltaMs
        if (time >= delay) {
            // The heightSpeed value is the fraction of maxHeight climbed per second. For example,
            // with 0.5, a maxHeight of 200 and 20 ms, z gains 2.
            z += heightSpeed * maxHeight * timeDeltaMs * 0.001f
            if (z < visibleHeight) {
                // The sprite fades in linearly until z reaches visibleHeight.
                spark.alpha = z / visibleHeight
            } else {
                // Above visibleHeight, 1 - t^8 stays near full and then drops late. For example,
                // t=0.5 gives about 0.996 and t=0.9 gives about 0.57.
                val alpha = (z - visibleHeight) / (maxHeight - visibleHeight)
                spark.alpha = 1 - alpha * alpha * alpha * alpha * alpha * alpha * alpha * alpha
            }
            // The clamp keeps alpha within 0..1, for example when z starts below 0 or
            // visibleHeight equals maxHeight.
            if (spark.alpha < 0f) spark.alpha = 0f
            if (spark.alpha > 1f) spark.alpha = 1f
        } else {
            spark.alpha = 0f
        }
        return true
    }

    override fun destroy() {
        container!!.removeChild(spark)
        container = null
        spark.material = null
        recycle()
    }

    /**
     * This makes the next play call return false.
     */
    fun kill() {
        z = maxHeight
        spark.alpha = 0f
    }
}
