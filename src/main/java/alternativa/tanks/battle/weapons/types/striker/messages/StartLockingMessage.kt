package alternativa.tanks.battle.weapons.types.striker.messages

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

/**
 * The weapon began locking on the tank [targetId] at [globalLockPoint] (world frame).
 */
class StartLockingMessage(val targetId: Long, val globalLockPoint: Vector3, val isNewTarget: Boolean) : EntityMessage
