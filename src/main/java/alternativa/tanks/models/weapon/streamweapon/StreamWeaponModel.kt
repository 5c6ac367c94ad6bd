/*
 * Stores a stream weapon's energy settings when its object loads, converting rates from per second
 * to per millisecond. collectWeaponConfig registers a callback that stores the battle entity as
 * data on the weapon object. reconfigureWeapon updates the stored discharge speed and forwards it
 * to that entity. The entity data is stored only by that callback, so the callback must run before
 * reconfigureWeapon.
 */
package alternativa.tanks.models.weapon.streamweapon

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.weapon.WeaponConfigProvider
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.streamweapon.StreamWeaponModelBase

class StreamWeaponModel : StreamWeaponModelBase(), IStreamWeaponModel, ObjectLoadListener, WeaponConfigProvider {

    private companion object {
        /**
         * Multiplying a per-second rate by this gives the per-millisecond rate.
         */
        const val secToMs = 0.001f
    }

    override fun collectWeaponConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
        // Captured now because the current object may differ when the callback runs later.
        val weapon = Model.currentObject
        configCollector.addConfig { entity: BattleEntity ->
            // the entity data belongs to the weapon object, not to whichever object is current when the config runs
            Model.currentObject = weapon
            try {
                putData(BattleEntity::class, entity)
            } finally {
                Model.popObject()
            }
        }
    }

    override fun objectLoaded() {
        putData(
            StreamWeaponData::class,
            StreamWeaponData(
                initParam.energyCapacity,
                initParam.energyDischargeSpeed * secToMs,
                initParam.energyRechargeSpeed * secToMs,
                initParam.weaponTickIntervalMsec.toInt()
            )
        )
    }

    override val streamWeaponData: StreamWeaponData
        get() = getMandatoryData(StreamWeaponData::class)

    override fun reconfigureWeapon(dischargeSpeed: Float) {
        // Example: 100 per second becomes 0.1 per millisecond. The local data and the entity
        // message get the same value.
        val energyDischargeSpeedPerMs = dischargeSpeed * secToMs
        streamWeaponData.energyDischargeSpeed = energyDischargeSpeedPerMs
        getMandatoryData(BattleEntity::class).send(ReconfigureStreamWeaponMessage(energyDischargeSpeedPerMs))
    }
}
