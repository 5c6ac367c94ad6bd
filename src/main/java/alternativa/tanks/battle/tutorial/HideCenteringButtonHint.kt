/*
 * Field-free singleton EntityMessage; receivers can match on its type alone.
 */
package alternativa.tanks.battle.tutorial

import alternativa.tanks.entity.EntityMessage

object HideCenteringButtonHint : EntityMessage
