/*
 * Releases a held continuous trigger, then locks auto-fire until a target returns.
 */
package alternativa.tanks.models.weapons.targeting

import alternativa.tanks.entity.EntityMessage

object LostAllHighlightedTargets : EntityMessage
