/*
 * Entity message that TankTurnOverChecker sends when its isOverturn flag becomes true.
 */
package alternativa.tanks.models.tank.turnover

import alternativa.tanks.entity.EntityMessage

object TurnOverStartMessage : EntityMessage
