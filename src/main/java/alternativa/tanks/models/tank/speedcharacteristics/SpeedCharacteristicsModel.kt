/*
 * Keeps a tank's speed specification as object data and forwards changes to the tank's battle
 * entity. objectLoaded builds the stored specification from the init parameters, and
 * onTankEntityCreated stores the entity that setSpecification later sends to. collectTankConfig
 * adds a config that gives each tank entity a SpeedCharacteristicsComponent. A setSpecification
 * call that comes before the entity is stored only updates the stored specification and sends
 * nothing.
 */
package alternativa.tanks.models.tank.speedcharacteristics

import alternativa.client.model.ObjectLoadListener
import alternativa.tanks.battle.objects.tank.chassis.SpeedSpecification
import alternativa.tanks.battle.objects.tank.chassis.component.SpeedCharacteristicsComponent
import alternativa.tanks.battle.objects.tank.chassis.message.SpecificationMessage
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.TankConfigProvider
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import projects.tanks.multiplatform.battlefield.models.user.speedcharacteristics.SpeedCharacteristicsModelBase

class SpeedCharacteristicsModel : SpeedCharacteristicsModelBase(), ObjectLoadListener, TankConfigProvider,
    TankEntityCreationListener {
    /**
     * One message instance is reused for every send, so its fields always hold only the latest
     * call's values.
     */
    private val specificationMessage = SpecificationMessage(SpeedSpecification(), false)

    override fun objectLoaded() {
        val params = initParam
        // The id starts at 0. Speed and acceleration are converted with toClientScale, while the
        // two rotation speeds are stored unscaled.
        val specification = SpeedSpecification(0, params.currentSpeed.toClientScale(), params.currentTurnSpeed,
                params.currentTurretRotationSpeed, params.currentAcceleration.toClientScale())
        putData(SpeedSpecification::class, specification)
    }

    override fun collectTankConfig(configCollector: EntityConfigCollector, isLocal: Boolean) {
        configCollector.addConfig(Config)
    }

    override fun setSpecification(maxSpeed: Float, maxTurnSpeed: Float, maxTurretRotationSpeed: Float,
                                  acceleration: Float, specificationId: Short, immediately: Boolean) {
        // Requires objectLoaded to have stored the specification first.
        val specification = getMandatoryData(SpeedSpecification::class)
        // This is read before acceleration is overwritten. If the previous acceleration was 0 (for
        // example, straight after load with zero acceleration), the change is applied at once even
        // when immediately is false.
        val setImmediately = specification.acceleration == 0f || immediately
        specification.maxSpeed = maxSpeed.toClientScale()
        specification.maxTurnSpeed = maxTurnSpeed
        specification.maxTurretRotationSpeed = maxTurretRotationSpeed
        specification.acceleration = acceleration.toClientScale()
        specification.id = specificationId.toInt()
        val tank: BattleEntity? = getData(BattleEntity::class)
        // The stored specification object itself goes into the message, so the entity receives the
        // same mutated instance.
        tank?.let { setSpecification(it, specification, setImmediately) }
    }

    private fun setSpecification(entity: BattleEntity, specification: SpeedSpecification, setImmediately: Boolean) {
        specificationMessage.specification = specification
        specificationMessage.setImmediately = setImmediately
        entity.send(specificationMessage)
    }

    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean) {
        putData(BattleEntity::class, tank)
    }

    /**
     * A single stateless object serves as the config for every tank.
     */
    private object Config : (BattleEntity) -> Unit {
        override operator fun invoke(entity: BattleEntity) {
            entity.createComponent(SpeedCharacteristicsComponent::class)
        }
    }
}
