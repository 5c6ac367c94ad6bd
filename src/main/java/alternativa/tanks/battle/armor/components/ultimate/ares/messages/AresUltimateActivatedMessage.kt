/*
 * Data-free entity message; the local Ares component reacts by forbidding ultimate override.
 */
package alternativa.tanks.battle.armor.components.ultimate.ares.messages

import alternativa.tanks.entity.EntityMessage

object AresUltimateActivatedMessage : EntityMessage
