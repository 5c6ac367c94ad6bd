/*
 * Singleton message with no data; ArtilleryModelComponent starts weapon charging on it.
 */
package alternativa.tanks.battle.weapons.types.artillery.messages

import alternativa.tanks.entity.EntityMessage

object StartChargeMessage : EntityMessage
