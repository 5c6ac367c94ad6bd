/*
 * Supplies tank configuration that gives each tank built from it a TankRankUpEffectComponent,
 * initialised with the rank-up sound's audio data and the store taken from the injected Redux
 * gateway.
 */
package alternativa.tanks.models.tank.rankup

import alternativa.ServiceDelegate
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.TankConfigProvider
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.rankup.TankRankUpEffectModelBase
import tanks.client.lobby.redux.TOState

class TankRankUpEffectModel : TankRankUpEffectModelBase(), TankConfigProvider {

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class, null)

    override fun collectTankConfig(configCollector: EntityConfigCollector, isLocal: Boolean) {
        // The audio data is read once per collection call and captured by the lambda, so every
        // tank created from this config shares the same data.
        val audioData = initParam.rankUpSound.audioData
        configCollector.addConfig { tank: BattleEntity ->
            tank.createComponent(TankRankUpEffectComponent::class) { init(audioData, gateway.store) }
        }
    }
}
