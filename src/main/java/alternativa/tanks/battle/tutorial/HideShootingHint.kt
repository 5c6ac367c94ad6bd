/*
 * Singleton EntityMessage without fields; only its type carries meaning.
 */
package alternativa.tanks.battle.tutorial

import alternativa.tanks.entity.EntityMessage

object HideShootingHint : EntityMessage
