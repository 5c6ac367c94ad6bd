package alternativa.tanks.battle.weapons.types.striker.messages

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

/**
 * The lock point moved, in the world frame, while the weapon keeps locking.
 */
class UpdateLockMessage(val globalLockPoint: Vector3) : EntityMessage
