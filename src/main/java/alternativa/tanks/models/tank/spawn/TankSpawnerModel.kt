/*
 * Builds the spawn-related parts of tank entities and forwards server spawn commands to them.
 * While a tank's config is collected, every tank gets a Despawner, and the local tank also gets
 * spawner, prepare-to-spawn and spawn-camera components. When the entity is created it is stored
 * as this model's data, and for the local tank the server is told it is ready. Later server calls
 * to prepareToSpawn and spawn fetch that stored entity and send it messages, so they need
 * onTankEntityCreated to have run first.
 */
package alternativa.tanks.models.tank.spawn

import alternativa.ServiceDelegate
import alternativa.client.model.getMandatoryData
import alternativa.client.model.impl.Model
import alternativa.math.Vector3
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.clearBattleData
import alternativa.tanks.battle.getBattleData
import alternativa.tanks.battle.putBattleData
import alternativa.tanks.battle.objects.tank.messages.SpawnMessage
import alternativa.tanks.camera.SpawnCameraController
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.TankConfigProvider
import alternativa.tanks.models.tank.event.TankEntityCreationListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.battlefield.models.user.spawn.TankSpawnerModelBase
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

class TankSpawnerModel : TankSpawnerModelBase(), TankConfigProvider, TankEntityCreationListener {
    private val battleService by ServiceDelegate<BattleService>()
    private val gateway by ServiceDelegate<ReduxToModelGateway<TOState>>()

    override fun collectTankConfig(configCollector: EntityConfigCollector, isLocal: Boolean) {
        if (isLocal) {
            collectLocalConfig(configCollector)
        }
        configCollector.addConfig {
            it.createComponent<Despawner>()
        }
    }

    private fun collectLocalConfig(configCollector: EntityConfigCollector) {
        // The first local tank of a battle finds no marker yet; later ones see it.
        val firstLoad = battleService.getBattleData<FirstLoadMarker>() == null
        if (firstLoad) {
            battleService.putBattleData(FirstLoadMarker())
        }
        // Read outside the config lambda, so the component gets the object that is current during
        // collection whenever the lambda runs.
        val currentObject = Model.currentObject
        configCollector.addConfig {
            it.createComponent<LocalTankSpawnerModelComponent> {
                init(currentObject, server, battleService.respawnDuration)
            }
            it.createComponent<PrepareToSpawnComponent> {
                // The callback dispatches navigation to the battle screen through the redux
                // gateway.
                init(firstLoad, {
                    gateway.dispatch(NavigationActions.GoTo(NavigationRoot.Battle()))
                })
            }
            it.createComponent<SpawnCameraController> {
                init(firstLoad)
            }
        }
    }

    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean) {
        // Stored so prepareToSpawn and spawn can fetch the entity with getMandatoryData, which
        // they need to find.
        putData(tank)
        if (isLocal) {
            server.readyToSpawnCommand()
        }
    }

    override fun prepareToSpawn(position: Vector3, orientation: Vector3) {
        // Only the z component of the orientation is passed on.
        getMandatoryData<BattleEntity>().send(PrepareToSpawnModelMessage(position, orientation.z))
    }

    override fun spawn(team: BattleTeam, position: Vector3, orientation: Vector3, health: Short, incarnationId: Short) {
        val tank = getMandatoryData<BattleEntity>()
        // A present ReloadMarker is removed at once, so only this spawn gets the extra
        // PrepareToSpawnMessage, and it is sent before the SpawnMessage.
        if (battleService.getBattleData<ReloadMarker>() != null) {
            battleService.clearBattleData<ReloadMarker>()
            tank.send(PrepareToSpawnMessage(position, orientation.z))
        }
        tank.send(SpawnMessage(position, orientation, health, incarnationId, team))
    }

    /**
     * Private, so only this class can put or query this marker in the battle data.
     */
    private class FirstLoadMarker

    object ReloadMarker
}
