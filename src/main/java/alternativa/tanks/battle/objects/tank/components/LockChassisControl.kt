/*
 * Entity message that carries an integer mask, named for locking chassis control.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.EntityMessage

class LockChassisControl(val mask: Int) : EntityMessage
