package alternativa.tanks.battle.weapons.types.shaft

import alternativa.math.Vector3
import alternativa.tanks.entity.BattleEntity

/**
 * The target is kept on this subclass.
 */
class TargetHit(val target: BattleEntity, hitPoint: Vector3, direction: Vector3) : AimedShotHit(hitPoint, direction)
