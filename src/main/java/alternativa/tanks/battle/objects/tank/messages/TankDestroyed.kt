/*
 * Entity message that carries the BattleEntity of a destroyed tank.
 */
package alternativa.tanks.battle.objects.tank.messages

import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityMessage

class TankDestroyed(val tank: BattleEntity) : EntityMessage
