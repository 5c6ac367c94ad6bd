/*
 * Entity message that requests showing the on-screen joystick.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.tanks.entity.EntityMessage

object ShowJoystick : EntityMessage
