/*
 * Payload-free entity message; the Hornet effect component plays its radar effect when it arrives.
 */
package alternativa.tanks.battle.armor.components.ultimate.hornet

import alternativa.tanks.entity.EntityMessage

object HornetUltimateActivated : EntityMessage
