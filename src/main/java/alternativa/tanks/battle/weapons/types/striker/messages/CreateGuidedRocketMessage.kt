package alternativa.tanks.battle.weapons.types.striker.messages

import alternativa.math.Vector3
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityMessage

/**
 * Launches a homing rocket from [barrelIndex] towards [target], aimed at [localLockPoint] given in
 * the target's body frame.
 */
class CreateGuidedRocketMessage(
    val shellId: Int,
    val barrelIndex: Byte,
    val direction: Vector3,
    val target: BattleEntity,
    val localLockPoint: Vector3
) : EntityMessage
