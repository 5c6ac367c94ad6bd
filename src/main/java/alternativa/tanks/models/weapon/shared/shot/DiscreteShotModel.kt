/*
 * Stores the reload characteristics of a discrete-shot weapon object and lets them change at run
 * time. objectLoaded must run first: it seeds the characteristics from initParam, and the
 * characteristics getter fails until that data exists. collectWeaponConfig registers a callback
 * that stores the battle entity on the same object. reconfigureWeapon later uses that entity to
 * announce the old and new reload times.
 */
package alternativa.tanks.models.weapon.shared.shot

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.battle.weapons.messages.WeaponReloadTimeChanged
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.weapon.WeaponConfigProvider
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shot.DiscreteShotModelBase

class DiscreteShotModel : DiscreteShotModelBase(), ObjectLoadListener, WeaponConfigProvider, IShotModel {
    override fun collectWeaponConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
        val currentObject = Model.currentObject
        // The callback runs later, so the object that is current now is captured, made current
        // again around putData, and popped in finally even if putData throws.
        configCollector.addConfig { entity: BattleEntity ->
            Model.currentObject = currentObject
            try {
                putData(BattleEntity::class, entity)
            } finally {
                Model.popObject()
            }
        }
    }

    override fun objectLoaded() {
        val characteristics = DiscreteShotCharacteristics(initParam.reloadMsec, true)
        putData(DiscreteShotCharacteristics::class, characteristics)
    }

    override fun reconfigureWeapon(reloadTime: Int) {
        characteristics.apply {
            val previousReloadTime = reloadTimeMs
            reloadTimeMs = reloadTime
            // The flag flips on every call, so two reconfigurations in a row restore its earlier
            // value.
            isRegular = !isRegular
            val entity = getData(BattleEntity::class)
            // Nothing is sent if the config callback has not yet stored an entity.
            entity?.send(WeaponReloadTimeChanged(previousReloadTime, reloadTime))
        }
    }

    override val characteristics: DiscreteShotCharacteristics
        get() = getMandatoryData(DiscreteShotCharacteristics::class)
}
