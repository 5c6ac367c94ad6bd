/*
 * Holds a camera's field of view (radians, default 60 degrees), position and Euler rotation, and
 * copies them from vectors, another CameraParams or a Camera3D. lookAt and lookInDirection turn a
 * direction into a rotation with roll set to zero.
 */
package alternativa.tanks.battle.scene3d

import alternativa.engine3d.core.Camera3D
import alternativa.math.Vector3
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.hypot

class CameraParams {
    var fov: Float = (60.0f * (PI / 180)).toFloat()
    val position: Vector3 = Vector3()
    val rotation: Vector3 = Vector3()

    /**
     * Leaves fov unchanged.
     */
    fun setFrom(position: Vector3, rotation: Vector3) {
        this.position.init(position)
        this.rotation.init(rotation)
    }

    fun setFrom(other: CameraParams) {
        fov = other.fov
        position.init(other.position)
        rotation.init(other.rotation)
    }

    fun setFrom(camera: Camera3D) {
        this.fov = camera.fov
        camera.getPosition(this.position)
        camera.getRotation(this.rotation)
    }

    fun lookAt(point: Vector3) {
        val dx = point.x - position.x
        val dy = point.y - position.y
        val dz = point.z - position.z
        // Pitch is the elevation minus pi/2 and heading is -atan2(dx, dy). For a target straight
        // along +y, x = 0 - pi/2 = -pi/2 and z = 0.
        rotation.x = atan2(dz, hypot(dx, dy)) - (PI / 2.0).toFloat()
        rotation.y = 0.0f
        rotation.z = -atan2(dx, dy)
    }

    fun lookInDirection(dir: Vector3) {
        rotation.x = atan2(dir.z, hypot(dir.x, dir.y)) - (PI / 2.0).toFloat()
        rotation.y = 0.0f
        rotation.z = -atan2(dir.x, dir.y)
    }
}
