/*
 * Holds a hit position and hit kind; init fills both and returns the same object, so one instance
 * can be refilled and resent.
 */
package alternativa.tanks.battle.weapons.raycastshell

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class MachineGunHitMessage : EntityMessage {
    lateinit var position: Vector3
    lateinit var hitType: MachineGunHitType

    fun init(position: Vector3, hitType: MachineGunHitType): MachineGunHitMessage {
        this.position = position
        this.hitType = hitType
        return this
    }
}
