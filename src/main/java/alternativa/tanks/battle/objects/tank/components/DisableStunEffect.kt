/*
 * Carries a stun duration in milliseconds; ChassisLockerComponent unlocks STUNNED on receipt.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.EntityMessage

class DisableStunEffect(val stunDurationMs : Int): EntityMessage
