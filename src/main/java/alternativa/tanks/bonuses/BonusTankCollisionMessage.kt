/*
 * Entity message pairing a bonus with the tank entity that collided with it.
 */
package alternativa.tanks.bonuses

import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityMessage

class BonusTankCollisionMessage(val bonus: Bonus, val tank: BattleEntity) : EntityMessage
