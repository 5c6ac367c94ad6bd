/*
 * Mutable result of a target lock, made of a target id plus global and local lock points. Both
 * point vectors are vals that update and copy refill through init instead of replacing them, so
 * outside references stay the same objects.
 */
package alternativa.tanks.battle.weapons.aiming

import alternativa.math.Vector3

class LockResult {
    var targetId: Long = 0
    val globalLockPoint: Vector3 = Vector3(0f, 0f, 0f)
    val localLockPoint: Vector3 = Vector3(0f, 0f, 0f)

    fun update(targetId: Long, globalLockPoint: Vector3, localLockPoint: Vector3) {
        this.targetId = targetId
        this.globalLockPoint.init(globalLockPoint)
        this.localLockPoint.init(localLockPoint)
    }

    fun copy(other: LockResult) {
        this.targetId = other.targetId
        this.globalLockPoint.init(other.globalLockPoint)
        this.localLockPoint.init(other.localLockPoint)
    }
}
