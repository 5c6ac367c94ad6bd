/*
 * Clears the lost-target lock and starts the fire delay after a loss.
 */
package alternativa.tanks.models.weapons.targeting

import alternativa.tanks.entity.EntityMessage

object FoundHighlightedTarget : EntityMessage
