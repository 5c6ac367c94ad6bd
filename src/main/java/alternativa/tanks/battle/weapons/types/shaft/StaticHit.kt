package alternativa.tanks.battle.weapons.types.shaft

import alternativa.math.Vector3

/**
 * This hit has no target entity.
 */
class StaticHit(hitPoint: Vector3, direction: Vector3) : AimedShotHit(hitPoint, direction)
