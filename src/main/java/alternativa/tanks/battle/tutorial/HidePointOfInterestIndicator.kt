/*
 * Field-free singleton EntityMessage, identified purely by its object type.
 */
package alternativa.tanks.battle.tutorial

import alternativa.tanks.entity.EntityMessage

object HidePointOfInterestIndicator : EntityMessage
