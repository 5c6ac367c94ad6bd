/*
 * Field-free singleton EntityMessage whose type alone carries its meaning.
 */
package alternativa.tanks.battle.tutorial

import alternativa.tanks.entity.EntityMessage

object HideCameraControlHint : EntityMessage
