/*
 * Links server temperature updates to the tank entity and sets up the tank's temperature coloring.
 * When a tank is configured, a TemperatureColorTransformerComponent is created on it with the heat
 * and frost color adjustments from the color transform service. Later setTemperature calls pass
 * the value to that entity as a ChangeTemperatureMessage.
 */
package alternativa.tanks.models.tank.temperature

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.tanks.battle.objects.tank.tankskin.TemperatureColorTransformerComponent
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.ITankModel
import alternativa.tanks.models.tank.TankConfigProvider
import alternativa.tanks.services.colortransform.ColorTransformService
import projects.tanks.multiplatform.battlefield.models.user.temperature.TankTemperatureModelBase

class TankTemperatureModel : TankTemperatureModelBase(), TankConfigProvider {

    val colorTransformService by ServiceDelegate(ColorTransformService::class)

    override fun collectTankConfig(configCollector: EntityConfigCollector, isLocal: Boolean) {
        configCollector.addConfig { tank ->
            tank.createComponent(TemperatureColorTransformerComponent::class) {
                // Both color adjustments are read from the service each time a tank is configured.
                init(colorTransformService.heatColorAdjust, colorTransformService.frostColorAdjust)
            }
        }
    }

    override fun setTemperature(value: Float) {
        // If the current object has no tank entity yet, the value is dropped and not queued for
        // later.
        Model.currentObject.adapt(ITankModel::class).tankEntityOrNull?.let {
            it.send(ChangeTemperatureMessage(value))
        }
    }


}
