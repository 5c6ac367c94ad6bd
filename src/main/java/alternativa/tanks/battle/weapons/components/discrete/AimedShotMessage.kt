package alternativa.tanks.battle.weapons.components.discrete

import alternativa.math.Vector3
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityMessage

/**
 * Message informs the aim tank intention direction to shoot.
 */
class AimedShotMessage(val direction: Vector3, val targets: MutableList<BattleEntity>) : EntityMessage
