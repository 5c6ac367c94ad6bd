/*
 * Entity message naming the barrel for a secondary shot; it is not a machine event.
 */
package tanks.client.battle.objects.weapon.types.terminator.fsm.events

import alternativa.tanks.entity.EntityMessage

class SecondaryShotEvent(var barrelIndex : Int) : EntityMessage
