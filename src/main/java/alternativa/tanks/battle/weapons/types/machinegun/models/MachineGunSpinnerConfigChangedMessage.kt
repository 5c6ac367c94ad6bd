/*
 * Carries new spin-up and spin-down times for the machine gun spinner to entity listeners.
 */
package alternativa.tanks.battle.weapons.types.machinegun.models

import alternativa.tanks.entity.EntityMessage

class MachineGunSpinnerConfigChangedMessage(val spinUpTime: Int, val spinDownTime: Int) : EntityMessage
