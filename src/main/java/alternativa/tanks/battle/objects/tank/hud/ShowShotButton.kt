/*
 * Entity message handled by `ShotToggleButton`, which releases its visibility lock.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.tanks.entity.EntityMessage

object ShowShotButton : EntityMessage
