package alternativa.tanks.models.sfx.effectsfx

import alternativa.client.model.impl.Model
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.sfx.effectsfx.sfx.TankEffectsSFXComponent
import alternativa.tanks.models.tank.TankConfigProvider
import alternativa.tanks.models.tank.tankEntityOrNull
import projects.tanks.multiplatform.battlefield.models.effects.activationsfx.TankEffectSFXModelBase

/**
 * Gives every tank built for the user object the component that plays its effects' activation
 * flashes, and passes the server's effect activations on to that tank entity.
 */
class TankEffectSFXModel : TankEffectSFXModelBase(), TankConfigProvider {
    override fun collectTankConfig(configCollector: EntityConfigCollector, isLocal: Boolean) {
        // Read now, while the user object is current: the config runs later, when the entity is
        // built.
        val effects = initParam.effects.associateBy { it.effectTag }
        configCollector.addConfig { tank: BattleEntity ->
            tank.createComponent<TankEffectsSFXComponent> { init(effects) }
        }
    }

    override fun effectActivated(effectTag: Int) {
        Model.currentObject.tankEntityOrNull?.send(TankEffectWithSFXActivatedMessage(effectTag))
    }
}
