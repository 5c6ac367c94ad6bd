package alternativa.tanks.models.weapon.common

import alternativa.resources.audio.AudioData
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.common.WeaponCommonCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.common.WeaponCommonModelBase

/**
 * Impact force and recoil force from the init params are scaled by `5_000_000f`;
 * highlighting distance is scaled by `100f`.
 */
class WeaponCommonModel : WeaponCommonModelBase(), IWeaponCommonModel, WeaponSound, TankEntityCreationListener {

    /**
     * Stores the entity so that setBuffed can notify it later.
     */
    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean) {
        putData(BattleEntity::class, tank)
        tank.send(WeaponBuffedMessage(commonData.buffed))
    }

    override val commonData: WeaponCommonData get() {
        var data = getData(WeaponCommonData::class)
        if (data == null) {
            with(initParam) {
                data = WeaponCommonData(
                        turretRotationSpeed,
                        turretRotationAcceleration,
                        impactForce * 5_000_000f,
                        kickback * 5_000_000f,
                        highlightingDistance * 100f,
                        buffed,
                        buffShotCooldownMs)
            }
            putData(WeaponCommonData::class, data!!)
        }
        // data is a captured var, so it cannot be smart-cast to non-null here.
        return data!!
    }

    override val turretRotationSound: AudioData
        get() = initParam.turretRotationSound.audioData

    override fun setBuffed(buffed: Boolean, kickback: Float) {
        // Relies on commonData having stored the data beforehand.
        val data = getMandatoryData(WeaponCommonData::class)
        // Uses the same 5_000_000f scale as commonData; keep the two in step.
        val recoilForce = kickback * 5_000_000f
        data.recoilForce = recoilForce
        data.buffed = buffed
        // Before the tank entity exists, the data is updated but no messages are sent.
        val entity = getData(BattleEntity::class)
        entity?.let {
            it.send(WeaponRecoilChangedMessage(recoilForce))
            it.send(WeaponBuffedMessage(buffed))
        }
    }
}
