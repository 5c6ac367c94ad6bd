/*
 * Only for the local tank, a config is added that creates a SuicideSupport component. It is
 * initialised with the server's delay, the redux gateway and a wrapped server suicideCommand call.
 * When the server calls suicide, the current object's tank dies with the given respawn delay. An
 * OnSuicide log action carrying that object's id is then dispatched through the gateway.
 */
package alternativa.tanks.models.tank.suicude

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.ITankModel
import alternativa.tanks.models.tank.TankConfigProvider
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battlefield.models.user.suicide.SuicideModelBase
import tanks.client.lobby.redux.battle.LocalBattleUserState
import tanks.client.lobby.redux.battle.hud.TankDestroyLogsActions

class SuicideModel : SuicideModelBase(), TankConfigProvider {
    @Suppress("UNCHECKED_CAST")
    val gateway: ReduxToModelGateway<LocalBattleUserState> by ServiceDelegate(ReduxToModelGateway::class, null)

    override fun collectTankConfig(configCollector: EntityConfigCollector, isLocal: Boolean) {
        // Remote tanks get no SuicideSupport component.
        if (isLocal) {
            val command = getFunctionWrapper { server.suicideCommand() }
            val delayMS = initParam.suicideDelayMS
            configCollector.addConfig {
                it.createComponent(SuicideSupport::class) {
                    init(delayMS, gateway, command)
                }
            }
        }
    }

    override fun suicide(respawnDelay: Int) {
        // Death is applied before the log action is dispatched, and both use the same current
        // object.
        Model.currentObject.adapt(ITankModel::class).die(respawnDelay)
        gateway.dispatch(TankDestroyLogsActions.OnSuicide(Model.currentObject.id))
    }
}
