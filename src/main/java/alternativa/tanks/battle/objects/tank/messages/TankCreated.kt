/*
 * Entity message that carries the BattleEntity of a newly created tank.
 */
package alternativa.tanks.battle.objects.tank.messages

import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityMessage

class TankCreated(val tank: BattleEntity) : EntityMessage
