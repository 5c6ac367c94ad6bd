/*
 * Payload-free entity message on which the Hornet effect component fades out the radar effect.
 */
package alternativa.tanks.battle.armor.components.ultimate.hornet

import alternativa.tanks.entity.EntityMessage

object HornetUltimateDeactivated : EntityMessage
