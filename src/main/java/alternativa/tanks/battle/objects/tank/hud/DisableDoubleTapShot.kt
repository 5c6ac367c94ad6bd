/*
 * Message that makes DoubleTapInput stop treating double taps as shots.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.tanks.entity.EntityMessage

object DisableDoubleTapShot : EntityMessage
