package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.EntityMessage

/**
 * Entity message carrying the integer mask of the chassis control lock to release.
 */
class UnlockChassisControl(val mask: Int) : EntityMessage
