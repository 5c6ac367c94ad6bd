/*
 * Exposes the machine gun's prepared sound and visual effect data to other code.
 */
package alternativa.tanks.battle.weapons.types.machinegun.models

import alternativa.tanks.battle.weapons.types.machinegun.effects.MachineGunSFXData

interface IMachineGunSFXModel {
    val sfxData: MachineGunSFXData
}
