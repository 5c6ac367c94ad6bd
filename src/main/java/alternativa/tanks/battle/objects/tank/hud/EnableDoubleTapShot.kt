/*
 * Entity message with no data: only its type carries meaning.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.tanks.entity.EntityMessage

object EnableDoubleTapShot : EntityMessage
