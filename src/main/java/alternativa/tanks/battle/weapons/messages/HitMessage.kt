/*
 * Shared base for hit messages, holding a hit position, a direction and a trajectory length.
 */
package alternativa.tanks.battle.weapons.messages

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

abstract class HitMessage: EntityMessage {
    val hitPosition = Vector3()
    val hitDirection = Vector3()
    var trajectoryLength = 0f
        private set

    /**
     * The only way to set these fields: the vectors are vals updated through init, and
     * trajectoryLength has a private setter.
     */
    protected fun initHitMessage(hitPosition: Vector3, hitDirection: Vector3, trajectoryLength: Float) {
        this.hitPosition.init(hitPosition)
        this.hitDirection.init(hitDirection)
        this.trajectoryLength = trajectoryLength
    }
}
