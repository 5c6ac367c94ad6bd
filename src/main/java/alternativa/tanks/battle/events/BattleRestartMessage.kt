/*
 * Singleton EntityMessage with no fields, distinguished only by its type.
 */
package alternativa.tanks.battle.events

import alternativa.tanks.entity.EntityMessage

object BattleRestartMessage : EntityMessage
