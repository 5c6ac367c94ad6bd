/*
 * Builds the machine gun effect data once the game object has loaded and hands it back through the
 * interface property. The data is stored on the object with putData, so reading sfxData relies on
 * objectLoadedPost having run first.
 */
package alternativa.tanks.battle.weapons.types.machinegun.models

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadPostListener
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.weapons.types.machinegun.effects.MachineGunSFXData
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.sfx.MachineGunSFXModelBase

class MachineGunSFXModel : MachineGunSFXModelBase(), IMachineGunSFXModel, ObjectLoadPostListener {
    private val battleService by ServiceDelegate(BattleService::class, null)

    override fun objectLoadedPost() {
        // Combines the battle world's shared effect texture registry with this object's init
        // parameters.
        val data = MachineGunSFXData(
                battleService.world.effectsTexturesRegistry,
                initParam
        )
        putData(MachineGunSFXData::class, data)
    }

    override val sfxData: MachineGunSFXData
        get() = getMandatoryData(MachineGunSFXData::class)
}
