/*
 * Event that tells the machine which barrel fires the primary shot.
 */
package tanks.client.battle.objects.weapon.types.terminator.fsm.events

import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent

class PrimaryShotEvent(var barrelIndex : Int) : StrikerEvent
