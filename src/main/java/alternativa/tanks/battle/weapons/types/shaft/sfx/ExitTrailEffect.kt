/*
 * Pooled, fading EXIT-type trail quad turned toward the camera each frame. It follows the same
 * life cycle as the enter trail: init builds the lateinit mesh and fade rate before anything else,
 * addedToScene records the parent, and play returns false once the lifetime goes negative. destroy
 * detaches the mesh and returns the object to its pool.
 */
package alternativa.tanks.battle.weapons.types.shaft.sfx

import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.materials.Material
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.SFXUtils
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject

class ExitTrailEffect(pool: Pool) : PooledObject(pool), ShaftTrailEffect {

    private lateinit var trail: ShaftTrail
    private var position: Vector3
    private var direction: Vector3
    private var timeToLive = 0
    private var alphaSpeed = 0f
    private var container: Object3DContainer? = null
    override fun init(position: Vector3, direction: Vector3, actualLength: Float, normalLength: Float, material: Material, durationMs: Int) {
        this.position.init(position)
        this.direction.init(direction)
        timeToLive = durationMs
        // For example, a duration of 400 ms gives 0.0025 alpha per ms, so a 20 ms frame fades the
        // trail by 0.05.
        alphaSpeed = 1f / durationMs
        val factor: Float = actualLength / normalLength
        // This mirrors the enter trail: the top edge keeps v = 1 and the bottom edge gets 1 -
        // factor. For example, factor 0.25 gives a bottom v of 0.75.
        trail = ShaftTrail(ShaftTrail.TrailType.EXIT, BASE_WIDTH, actualLength, 1f, 1f - factor, material)
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        // Only a negative lifetime stops play, so a lifetime of exactly zero still runs one more
        // frame.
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

    /**
     * Setting the lifetime below zero makes the next play return false, whatever time was left.
     */
    fun kill() {
        timeToLive = -1
    }

    companion object {
        private const val BASE_WIDTH: Float = 48f
    }

    init {
        position = Vector3()
        direction = Vector3()
    }
}
