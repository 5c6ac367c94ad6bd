/*
 * Entity message carrying a drone battery count as a plain Int.
 */
package alternativa.tanks.battle.objects.tank.drone

import alternativa.tanks.entity.EntityMessage

class DroneBatteriesAmountMessage(val amount: Int) : EntityMessage
