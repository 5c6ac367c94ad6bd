/*
 * Pooled, fading ENTER-type trail quad that is turned to face the camera on every frame. init must
 * run first, because it builds the lateinit ShaftTrail and sets the lifetime and fade rate;
 * addedToScene then parents the mesh. Each play lowers the lifetime and alpha by the frame time
 * and re-aligns the quad, returning false once kill or expiry pushes the lifetime below zero.
 * destroy detaches the mesh and recycles the object.
 */
package alternativa.tanks.battle.weapons.types.shaft.sfx

import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.materials.Material
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.SFXUtils
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject

class EnterTrailEffect(pool: Pool) : PooledObject(pool), ShaftTrailEffect {

    private lateinit var trail: ShaftTrail
    private val position: Vector3
    private val direction: Vector3
    private var timeToLive = 0
    private var alphaSpeed = 0f
    private var container: Object3DContainer? = null
    override fun init(position: Vector3, direction: Vector3, actualLength: Float, normalLength: Float, material: Material, durationMs: Int) {
        this.position.init(position)
        this.direction.init(direction)
        timeToLive = durationMs
        alphaSpeed = 1f / durationMs
        // For example, an actual length of 300 and a normal length of 600 give factor 0.5, so v
        // runs from 0.5 on the top edge to 1 on the bottom, showing half the texture.
        val factor = actualLength / normalLength
        trail = ShaftTrail(ShaftTrail.TrailType.ENTER, WIDTH, actualLength, 1f - factor, 1f, material)
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        // A lifetime of exactly zero still plays one more frame.
        if (timeToLive < 0) {
            // effect has expired or was killed
            return false
        }
        timeToLive -= timeDeltaMs
        trail.alpha -= alphaSpeed * timeDeltaMs
        SFXUtils.alignObjectPlaneToView(trail, position, direction, camera.position)
        return true
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        container.addChild(trail)
    }

    override fun destroy() {
        if (container != null) container!!.removeChild(trail)
        container = null
        recycle()
    }

    fun kill() {
        timeToLive = -1
    }

    companion object {
        private const val WIDTH = 48f
    }

    init {
        position = Vector3()
        direction = Vector3()
    }
}
