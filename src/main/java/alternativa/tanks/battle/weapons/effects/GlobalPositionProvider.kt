package alternativa.tanks.battle.weapons.effects

import alternativa.engine3d.core.Object3D
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.Object3DPositionProvider

/**
 * Implementation of Object3DPositionProvider for setting position in world coordinates.
 * Places the object on the line from the tracked position in world coordinates towards the camera.
 * Offset value is the distance from the tracked position towards the camera
 * at which the object is located.
 *
 * @constructor
 * @property offsetToCamera offset value
 * @param position tracked position in world; a new vector is used when null
 */
class GlobalPositionProvider(private val offsetToCamera: Float,
                             position: Vector3? = null) : Object3DPositionProvider {

    /**
     * A passed vector is stored by reference, so later changes to it by the caller are tracked.
     */
    private val position = position ?: Vector3()

    fun init(position: Vector3) {
        this.position.init(position)
    }

    override fun updateObjectPosition(obj: Object3D, camera: GameCamera, timeDeltaMs: Int) {
        toCamera.x = camera.position.x - position.x
        toCamera.y = camera.position.y - position.y
        toCamera.z = camera.position.z - position.z
        val lengthSq = toCamera.x * toCamera.x + toCamera.y * toCamera.y + toCamera.z * toCamera.z
        // If the camera sits exactly on the tracked point, fall back to the +X direction; y and z
        // are already 0.
        if (lengthSq == 0F) {
            toCamera.x = 1F
        } else {
            val invLength = 1F / Math.sqrt(lengthSq.toDouble()).toFloat()
            toCamera.x *= invLength
            toCamera.y *= invLength
            toCamera.z *= invLength
        }
        // For example, with offset 50 and the camera 200 units away along +Z, the object ends up
        // at position + (0, 0, 50).
        obj.x = position.x + offsetToCamera * toCamera.x
        obj.y = position.y + offsetToCamera * toCamera.y
        obj.z = position.z + offsetToCamera * toCamera.z
    }

    override fun initPosition(obj: Object3D) {
    }

    override fun destroy() {
    }

    companion object {
        /**
         * A scratch vector shared by every instance.
         */
        private val toCamera = Vector3()
    }
}
