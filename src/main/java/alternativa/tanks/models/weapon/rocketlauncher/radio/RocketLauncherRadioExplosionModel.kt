/*
 * Links shell destruction to the weapon's battle entity. collectWeaponConfig registers a callback
 * that, once the entity exists, stores it in this model's data for the weapon object captured at
 * collection time. shellDestroyed later reads it back and sends an explosion message with the
 * shell id.
 */
package alternativa.tanks.models.weapon.rocketlauncher.radio

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.battle.weapons.raycastshell.messages.ExplodeRocketMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.weapon.WeaponConfigProvider

import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.radio.RocketLauncherRadioExplosionModelBase

class RocketLauncherRadioExplosionModel : RocketLauncherRadioExplosionModelBase(), RocketRadioExplosions, WeaponConfigProvider {

    override fun collectWeaponConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
        // The object is captured now because the callback runs later, when another object may be
        // current.
        val currentObject = Model.currentObject
        configCollector.addConfig { entity: BattleEntity ->
            // Store the entity under the weapon object that was current when the config was collected
            Model.currentObject = currentObject
            try {
                putData(BattleEntity::class, entity)
            } finally {
                Model.popObject()
            }
        }
    }

    /**
     * Until the callback has stored an entity, this does nothing and returns Unit.
     */
    override fun shellDestroyed(shellId: Int) = getData(BattleEntity::class)?.send(ExplodeRocketMessage(shellId)) ?: Unit
}
