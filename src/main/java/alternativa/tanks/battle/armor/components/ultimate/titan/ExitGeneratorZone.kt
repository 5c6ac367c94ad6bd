/*
 * ShieldGeneratorEffects handles this message by killing the beam it stores under generatorId.
 */
package alternativa.tanks.battle.armor.components.ultimate.titan

import alternativa.tanks.entity.EntityMessage

class ExitGeneratorZone(val generatorId: Long) : EntityMessage
