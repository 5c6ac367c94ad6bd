/*
 * Entity message that TankTurnOverChecker sends when its isOverturn flag becomes false.
 */
package alternativa.tanks.models.tank.turnover

import alternativa.tanks.entity.EntityMessage

object TurnOverEndMessage : EntityMessage
