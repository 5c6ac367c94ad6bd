/*
 * Links spawn protection to tank entities. Every tank gets a SpawnProtectionComponent when its
 * config is collected, and each server activation is forwarded to that tank's entity as an
 * ActivateSpawnProtection event.
 */
package alternativa.tanks.models.battle.spawn

import alternativa.client.type.IGameObject
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.TankConfigProvider
import alternativa.tanks.models.tank.tankEntityOrNull
import alternativa.tanks.models.tank.spawn.ActivateSpawnProtection
import alternativa.tanks.models.tank.spawn.SpawnProtectionComponent
import projects.tanks.multiplatform.battlefield.models.battle.spawn.protection.SpawnProtectionModelBase

class SpawnProtectionModel : SpawnProtectionModelBase(), TankConfigProvider {
    /**
     * If the game object has no tank entity yet, the event is dropped. The duration is passed
     * through unchanged, in milliseconds.
     */
    override fun activate(tank: IGameObject, durationMs: Int) {
        tank.tankEntityOrNull?.send(ActivateSpawnProtection(durationMs))
    }

    override fun collectTankConfig(configCollector: EntityConfigCollector, isLocal: Boolean) {
        // isLocal is ignored, so local and remote tanks alike get the component.
        configCollector.addConfig { tank ->
            tank.createComponent(SpawnProtectionComponent::class)
        }
    }
}
