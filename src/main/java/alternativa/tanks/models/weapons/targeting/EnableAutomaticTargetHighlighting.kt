/*
 * Entity message with no data; handlers react to its type alone.
 */
package alternativa.tanks.models.weapons.targeting

import alternativa.tanks.entity.EntityMessage

object EnableAutomaticTargetHighlighting : EntityMessage
