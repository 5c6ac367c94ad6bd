/*
 * Payload-free singleton message; ChassisLockerComponent locks STUNNED when it arrives.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.EntityMessage

object EnableStunEffect : EntityMessage
