/*
 * Singleton EntityMessage with no data; its type is the whole message.
 */
package alternativa.tanks.battle.tutorial

import alternativa.tanks.entity.EntityMessage

object HideChassisControlHint : EntityMessage
