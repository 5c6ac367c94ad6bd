/*
 * Carries the tank's new rank as an immutable integer.
 */
package alternativa.tanks.battle.objects.tank.messages

import alternativa.tanks.entity.EntityMessage

class RankChanged(val newRank: Int) : EntityMessage
