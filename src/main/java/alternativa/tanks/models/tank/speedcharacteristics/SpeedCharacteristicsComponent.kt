/*
 * Applies speed specifications to the other components of a tank entity. initComponent looks up
 * the max speed and max turn speed smoothers, the tracked chassis and the weapon speed profile,
 * then subscribes to SpecificationMessage and SpawnMessage. A specification message pushes max
 * speed, turn speed, acceleration and turret rotation speed into those components, passing
 * setImmediately along to every one except the chassis. Spawning resets both smoothers. The
 * lateinit fields are only set in initComponent, so it must run before any message is handled.
 */
package alternativa.tanks.models.tank.speedcharacteristics

import alternativa.tanks.battle.objects.tank.components.MaxSpeedSmootherComponent
import alternativa.tanks.battle.objects.tank.components.MaxTurnSpeedSmootherComponent
import alternativa.tanks.battle.objects.tank.components.WeaponSpeedProfile
import alternativa.tanks.battle.objects.tank.messages.SpawnMessage
import alternativa.tanks.battle.objects.tank.tankchassis.TrackedChassis
import alternativa.tanks.entity.EntityComponent

class SpeedCharacteristicsComponent : EntityComponent() {

    /**
     * Id of the last applied specification, 0 until one arrives.
     */
    var specificationId: Int = 0

    private lateinit var maxSpeedSmoohter: MaxSpeedSmootherComponent
    private lateinit var maxTurnSpeedSmoother: MaxTurnSpeedSmootherComponent
    private lateinit var trackedChassis: TrackedChassis
    private lateinit var weaponSpeedProfile: WeaponSpeedProfile

    override fun initComponent() {
        maxSpeedSmoohter = entity.getComponent(MaxSpeedSmootherComponent::class)
        maxTurnSpeedSmoother = entity.getComponent(MaxTurnSpeedSmootherComponent::class)
        trackedChassis = entity.getComponent(TrackedChassis::class)
        weaponSpeedProfile = entity.getComponent(WeaponSpeedProfile::class)
        entity.on(SpecificationMessage::class, 0, false, ::setSpecification)
        entity.on(SpawnMessage::class, 0, false) { resetState() }
    }

    private fun setSpecification(m: SpecificationMessage) {
        // Reads everything straight from the message, which may be the shared instance that
        // SpecificationMessage.get reuses.
        val specification = m.specification
        specificationId = m.specification.id
        maxSpeedSmoohter.setValue(specification.maxSpeed, m.setImmediately)
        maxTurnSpeedSmoother.setValue(specification.maxTurnSpeed, m.setImmediately)
        // Assigned directly with no smoother, so setImmediately has no effect on acceleration.
        trackedChassis.acceleration = specification.acceleration
        weaponSpeedProfile.primarySpeedProfile
                .setCurrentMaxSpeed(specification.maxTurretRotationSpeed, m.setImmediately)
    }

    /**
     * Resets only the two smoothers, so chassis acceleration and the turret speed profile keep
     * their last values.
     */
    private fun resetState() {
        maxSpeedSmoohter.smoother.reset()
        maxTurnSpeedSmoother.smoother.reset()
    }
}
