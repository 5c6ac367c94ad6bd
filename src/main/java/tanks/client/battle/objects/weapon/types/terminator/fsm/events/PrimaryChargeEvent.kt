/*
 * Event carrying the charge duration and barrel for a primary charge.
 */
package tanks.client.battle.objects.weapon.types.terminator.fsm.events

import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent

class PrimaryChargeEvent(val chargingTimeMs: Int, var barrelIndex : Int) : StrikerEvent
