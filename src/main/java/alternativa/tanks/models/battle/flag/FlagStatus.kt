/*
 * Mutable position and rotation pair for a flag. apply, applyPos and the copy methods write values
 * through init into the instance's own vectors, so each holder keeps its own objects. interpolate
 * blends two statuses into this one.
 */
package alternativa.tanks.models.battle.flag

import alternativa.math.Quaternion
import alternativa.math.Vector3

class FlagStatus(val position: Vector3 = Vector3(), val rotation: Quaternion = Quaternion()) {

    fun apply(position: Vector3, rotation: Quaternion) {
        this.position.init(position)
        this.rotation.init(rotation)
    }

    fun applyPos(position: Vector3) {
        this.position.init(position)
    }

    fun copy(status: FlagStatus) {
        apply(status.position, status.rotation)
    }

    fun copyTo(destStatus: FlagStatus) {
        destStatus.apply(position, rotation)
    }

    /**
     * Position is blended linearly and rotation by slerp. A coeff of 0 gives oldStatus and 1 gives
     * newStatus; an old z of 0, a new z of 10 and a coeff of 0.3 give z = 3.
     */
    fun interpolate(oldStatus: FlagStatus, newStatus: FlagStatus, coeff: Float) {
        position.x = oldStatus.position.x + (newStatus.position.x - oldStatus.position.x) * coeff
        position.y = oldStatus.position.y + (newStatus.position.y - oldStatus.position.y) * coeff
        position.z = oldStatus.position.z + (newStatus.position.z - oldStatus.position.z) * coeff
        rotation.slerp(oldStatus.rotation, newStatus.rotation, coeff)
    }
}
