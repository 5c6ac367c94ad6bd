/*
 * A singleton message with no fields; its type alone identifies the event to entity handlers.
 */
package alternativa.tanks.battle.weapons.types.machinegun.models

import alternativa.tanks.entity.EntityMessage

object Spin : EntityMessage
