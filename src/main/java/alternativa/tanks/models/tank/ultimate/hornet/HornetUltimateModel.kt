/*
 * Connects the Hornet ultimate model to the tank's battle entity. Collecting the hull config
 * fetches the ring texture and registers an effect component built from the init parameters. Once
 * the tank entity is created it is stored on the model, and the radar on/off callbacks then send
 * activation or deactivation messages to it.
 */
package alternativa.tanks.models.tank.ultimate.hornet

import alternativa.client.model.getData
import alternativa.client.type.IGameObject
import alternativa.tanks.battle.armor.components.ultimate.hornet.HornetUltimateActivated
import alternativa.tanks.battle.armor.components.ultimate.hornet.HornetUltimateDeactivated
import alternativa.tanks.battle.armor.components.ultimate.hornet.HornetUltimateEffectComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.HullConfigProvider
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.hornet.HornetUltimateModelBase
import tanks.material.paint.TextureResourcesRegistry

class HornetUltimateModel : HornetUltimateModelBase(), HullConfigProvider, TankEntityCreationListener {

    private val textureResourcesRegistry = TextureResourcesRegistry()

    override fun collectHullConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
        val initParam = initParam
        // The texture is fetched once, when the config is collected, and the config lambda below
        // captures it.
        val texture = textureResourcesRegistry.get(initParam.ring.data, false, false, true)

        configCollector.addConfig {
            it.createComponent<HornetUltimateEffectComponent> {
                init(
                        texture,
                        initParam.effectStartSound.audioData,
                        initParam.sonarSound.audioData,
                        initParam.effectEnabled
                )
            }
        }
    }

    override fun showUltimateRadarIsTurnedOff() {
        // The safe call drops the message if no entity has been stored yet by onTankEntityCreated.
        getData<BattleEntity>()?.send(HornetUltimateDeactivated)
    }

    override fun showUltimateRadarIsTurnedOn() {
        getData<BattleEntity>()?.send(HornetUltimateActivated)
    }

    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean) {
        putData(BattleEntity::class, tank)
    }
}
