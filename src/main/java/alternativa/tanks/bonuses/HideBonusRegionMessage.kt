package alternativa.tanks.bonuses

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

/**
 * Entity message that carries only a region position.
 */
class HideBonusRegionMessage(val regionPosition: Vector3) : EntityMessage
