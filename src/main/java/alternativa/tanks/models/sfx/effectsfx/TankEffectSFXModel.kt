package alternativa.tanks.models.sfx.effectsfx

import alternativa.client.model.impl.Model
import alternativa.tanks.models.tank.tankEntityOrNull
import projects.tanks.multiplatform.battlefield.models.effects.activationsfx.TankEffectSFXModelBase

/**
 * Passes the server's effect activations on to the tank entity, which plays the effect's flash.
 */
class TankEffectSFXModel : TankEffectSFXModelBase() {
    override fun effectActivated(effectTag: Int) {
        Model.currentObject.tankEntityOrNull?.send(TankEffectWithSFXActivatedMessage(effectTag))
    }
}
