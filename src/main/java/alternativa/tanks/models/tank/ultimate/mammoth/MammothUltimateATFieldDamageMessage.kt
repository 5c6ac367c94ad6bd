/*
 * Message carrying the tank entity hit by the Mammoth ultimate's field.
 */
package alternativa.tanks.models.tank.ultimate.mammoth

import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityMessage

class MammothUltimateATFieldDamageMessage(val victim: BattleEntity) : EntityMessage
