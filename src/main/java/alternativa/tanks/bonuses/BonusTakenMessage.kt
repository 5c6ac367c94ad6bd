/*
 * Entity message carrying the id of a bonus that has been taken.
 */
package alternativa.tanks.bonuses

import alternativa.tanks.entity.EntityMessage

class BonusTakenMessage(val bonusId: Long) : EntityMessage
