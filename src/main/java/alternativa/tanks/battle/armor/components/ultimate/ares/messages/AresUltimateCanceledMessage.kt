/*
 * Data-free singleton entity message named for cancelling the Ares ultimate.
 */
package alternativa.tanks.battle.armor.components.ultimate.ares.messages

import alternativa.tanks.entity.EntityMessage

object AresUltimateCanceledMessage : EntityMessage
