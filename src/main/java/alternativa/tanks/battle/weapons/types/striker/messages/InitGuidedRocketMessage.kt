package alternativa.tanks.battle.weapons.types.striker.messages

import alternativa.math.Vector3
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityMessage

/**
 * Sent to a new rocket entity: the tank it homes on and the point in that tank's body frame.
 */
class InitGuidedRocketMessage(val target: BattleEntity, val localLockPoint: Vector3) : EntityMessage
