/*
 * Tracks the id of the current speed specification and forwards its maximum speed and turn speed
 * to two smoother components. A specification message sets the smoothers' targets, either at once
 * or gradually as its flag says. A spawn message resets both smoothers. The state sender reads
 * specificationId on every send.
 */
package alternativa.tanks.battle.objects.tank.chassis.component

import alternativa.tanks.battle.objects.tank.chassis.SpeedSpecification
import alternativa.tanks.battle.objects.tank.chassis.message.SpecificationMessage
import alternativa.tanks.battle.objects.tank.components.MaxSpeedSmootherComponent
import alternativa.tanks.battle.objects.tank.components.MaxTurnSpeedSmootherComponent
import alternativa.tanks.battle.objects.tank.messages.SpawnMessage
import alternativa.tanks.entity.EntityComponent

class SpeedCharacteristicsComponent : EntityComponent() {
    private lateinit var maxSpeedSmoohter: MaxSpeedSmootherComponent
    private lateinit var maxTurnSpeedSmoother: MaxTurnSpeedSmootherComponent
    /**
     * Stays 0 until the first SpecificationMessage arrives.
     */
    var specificationId = 0

    override fun initComponent() {
        maxSpeedSmoohter = entity.getComponent(MaxSpeedSmootherComponent::class)
        maxTurnSpeedSmoother = entity.getComponent(MaxTurnSpeedSmootherComponent::class)

        entity.on(SpecificationMessage::class, 0, false, ::setSpecification)
        entity.on(SpawnMessage::class, 0, false) { resetState() }
    }

    private fun setSpecification(m: SpecificationMessage) {
        val specification: SpeedSpecification = m.specification
        specificationId = m.specification.id

        // setImmediately is passed through unchanged to both smoothers.
        maxSpeedSmoohter.setValue(specification.maxSpeed, m.setImmediately)
        maxTurnSpeedSmoother.setValue(specification.maxTurnSpeed, m.setImmediately)
    }

    /**
     * Returns the smoother's current value, which can lag the specification's target while the
     * smoother is still moving toward it.
     */
    val maxSpeed: Float get() = maxSpeedSmoohter.smoother.currentValue

    private fun resetState() {
        maxSpeedSmoohter.smoother.reset()
        maxTurnSpeedSmoother.smoother.reset()
    }
}
