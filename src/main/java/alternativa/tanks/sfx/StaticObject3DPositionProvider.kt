/*
 * Holds an object at a fixed point, moved offsetToCamera units along the line toward the camera on
 * every frame, so the object can sit in front of geometry at that point. init must supply the
 * point before use. destroy returns the provider to its pool.
 */
package alternativa.tanks.sfx

import alternativa.engine3d.core.Object3D
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject
import kotlin.math.sqrt

class StaticObject3DPositionProvider(pool: Pool) : PooledObject(pool), Object3DPositionProvider {

    private var offsetToCamera: Float = 0f
    private val position = Vector3()

    fun init(position: Vector3, offsetToCamera: Float = 0f) {
        // The point is copied into this provider's own vector, so later changes to the caller's
        // vector have no effect.
        this.position.init(position)
        this.offsetToCamera = offsetToCamera
    }

    /**
     * Nothing is needed here, because updateObjectPosition sets the full position each frame.
     */
    override fun initPosition(obj: Object3D) {
    }

    override fun updateObjectPosition(obj: Object3D, camera: GameCamera, timeDeltaMs: Int) {
        toCamera.x = camera.position.x - position.x
        toCamera.y = camera.position.y - position.y
        toCamera.z = camera.position.z - position.z
        val lengthSquared = toCamera.x * toCamera.x + toCamera.y * toCamera.y + toCamera.z * toCamera.z
        // If the camera sits exactly on the point, the offset is applied along +x.
        if (lengthSquared == 0f) {
            toCamera.x = 1f
        } else {
            val invLength = 1f / sqrt(lengthSquared)
            toCamera.x = toCamera.x * invLength
            toCamera.y = toCamera.y * invLength
            toCamera.z = toCamera.z * invLength
        }
        obj.x = position.x + offsetToCamera * toCamera.x
        obj.y = position.y + offsetToCamera * toCamera.y
        obj.z = position.z + offsetToCamera * toCamera.z
    }

    override fun destroy() {
        recycle()
    }

    companion object {
        /**
         * This scratch direction is shared by all instances.
         */
        private val toCamera = Vector3()
    }
}
