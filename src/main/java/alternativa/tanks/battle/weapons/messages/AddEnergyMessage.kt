/*
 * Immutable entity message carrying an integer energy change; each construction makes a new
 * instance.
 */
package alternativa.tanks.battle.weapons.messages

import alternativa.tanks.entity.EntityMessage

class AddEnergyMessage(val energyDelta: Int): EntityMessage
