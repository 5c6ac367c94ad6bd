/*
 * Data-free singleton entity message named for the Ares ultimate's shot.
 */
package alternativa.tanks.battle.armor.components.ultimate.ares.messages

import alternativa.tanks.entity.EntityMessage

object AresUltimateShotMessage : EntityMessage
