/*
 * Attaches auto-pause only to the local tank. When tank configs are collected, the local tank gets
 * Config, which creates an AutoPauseComponent and hands it the gateway obtained as a service.
 */
package tanks.client.html5.mobile.hud.pause

import alternativa.services.service
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.TankConfigProvider
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battlefield.models.user.pause.TankPauseModelBase
import tanks.client.lobby.redux.TOState

class TankPauseModel : TankPauseModelBase(), TankConfigProvider {
    override fun collectTankConfig(configCollector: EntityConfigCollector, isLocal: Boolean) {
        // Remote tanks get no config, so only the player's own tank can be auto-paused.
        if (isLocal) {
            configCollector.addConfig(Config)
        }
    }

    private object Config: (BattleEntity) -> Unit {
        private val gateway: ReduxToModelGateway<TOState> by service()

        override fun invoke(entity: BattleEntity) {
            entity.createComponent<AutoPauseComponent> {
                init(gateway)
            }
        }
    }
}
