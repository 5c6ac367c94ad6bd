/*
 * Steers the weapon's laser pointer from laser messages received on the entity. A direction
 * message sets the vertical direction directly and drops any target. A target message stores the
 * target entity and a point in its local frame, after which each tick re-aims the pointer at that
 * point. Assigning the target property is what adds or removes the tick function, so every path
 * that clears the target also stops ticking. Off, weapon-disabled and stun messages clear the
 * target and disable the pointer.
 */
package alternativa.tanks.battle.weapons.laserpointer.components

import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.components.WeaponLifecycle
import alternativa.tanks.battle.weapons.laserpointer.messages.LaserDirectionMessage
import alternativa.tanks.battle.weapons.laserpointer.messages.LaserOffMessage
import alternativa.tanks.battle.weapons.laserpointer.messages.LaserTargetMessage
import alternativa.tanks.battle.weapons.messages.WeaponDisabledMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.changeNotifier
import kotlin.math.sqrt

/**
 * Controls location and orientation of [WeaponLaserPointer] depending on the messages received on the tank.
 */
class LaserPointerController : EntityComponent(), TickFunction {

    private lateinit var gunParamsCalculator: GunParamsCalculator

    /** Component to control. */
    private lateinit var weaponLaserPointer: WeaponLaserPointer

    /** Laser messages are ignored while the weapon is not active. */
    private lateinit var weaponLifecycle: WeaponLifecycle

    override val tickGroup = TickGroup.AFTER_PHYSICS_2
    /**
     * The notifier removes this tick function when the target becomes null and adds it otherwise,
     * so tick only re-aims while a target is set.
     */
    private var target: BattleEntity? by changeNotifier(null) { target ->
        if (target == null) {
            world.removeTickFunction(this)
        } else {
            world.addTickFunction(this)
        }
    }

    /**
     * Target point in the target entity's frame, written by each target message and read by every
     * getDirectionUp call.
     */
    private val targetLocalPoint = Vector3()

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent()
        weaponLaserPointer = entity.getComponent()
        weaponLifecycle = entity.getComponent()

        entity.on(handler = ::onLaserDirection)
        entity.on(handler = ::onLaserTarget)
        entity.on<LaserOffMessage> { stop() }
        entity.on<WeaponDisabledMessage> { stop() }
        entity.on<EnableStunEffect> { stop() }
    }

    private fun onLaserDirection(m: LaserDirectionMessage) {
        // The target is cleared before the activity check, so tick-driven tracking stops even when
        // the weapon is inactive.
        target = null
        // Ignore while the weapon is inactive.
        if (!weaponLifecycle.active) {
            return
        }
        weaponLaserPointer.directionUp = m.directionUp
        // The visual direction is reset only when the pointer turns on; an already enabled pointer
        // keeps its current visual direction.
        if (!weaponLaserPointer.enabled) {
            weaponLaserPointer.enabled = true
            weaponLaserPointer.resetVisualDirectionUp()
        }
    }

    private fun onLaserTarget(m: LaserTargetMessage) {
        // Ignore while the weapon is inactive.
        if (!weaponLifecycle.active) {
            return
        }
        target = m.target
        // Copied into this component's own vector, which getDirectionUp below and each later tick
        // read.
        targetLocalPoint.init(m.targetLocalPoint)
        if (!weaponLaserPointer.enabled) {
            weaponLaserPointer.enabled = true
            weaponLaserPointer.directionUp = getDirectionUp(m.target)
            weaponLaserPointer.resetVisualDirectionUp()
        }
    }

    private fun stop() {
        target = null
        weaponLaserPointer.enabled = false
    }

    override fun tick(time: Int, deltaMillis: Int) {
        target?.let {
            weaponLaserPointer.directionUp = getDirectionUp(it)
        }
    }

    /**
     * Returns the z component of the unit vector from the laser position to the target point, both
     * in gun coordinates, so the result lies in [-1, 1]. Example: target minus laser = (0, 3, 4)
     * has length 5, giving 4 / 5 = 0.8. A target without tank physics leaves the current value
     * unchanged.
     */
    private fun getDirectionUp(entity: BattleEntity): Float {
        val targetPhysics = entity.getComponentOrNull<TankPhysicsComponent>()
        // Without target physics, keep the current direction.
        if (targetPhysics == null) {
            return weaponLaserPointer.directionUp
        }
        // Location of the target point in battlefield coord system.
        targetPhysics.interpolatedMatrix.run {
            // Applies the rotation part plus the translation column (m03, m13, m23) to the local
            // point.
            targetPoint.x = m00 * targetLocalPoint.x + m01 * targetLocalPoint.y + m02 * targetLocalPoint.z + m03
            targetPoint.y = m10 * targetLocalPoint.x + m11 * targetLocalPoint.y + m12 * targetLocalPoint.z + m13
            targetPoint.z = m20 * targetLocalPoint.x + m21 * targetLocalPoint.y + m22 * targetLocalPoint.z + m23
        }
        // Location of the target point in the gun's coordinate system.
        targetPoint.transformInverseOrtho(gunParamsCalculator.interpolatedMatrix)
        // Laser location in the same coordinate system.
        gunParamsCalculator.getLocalLaserPosition(localLaserPosition)
        // Laser pointer must be directed to the target point.
        directionToTarget.x = targetPoint.x - localLaserPosition.x
        directionToTarget.y = targetPoint.y - localLaserPosition.y
        directionToTarget.z = targetPoint.z - localLaserPosition.z
        val sqDirection = directionToTarget.x * directionToTarget.x + directionToTarget.y * directionToTarget.y + directionToTarget.z * directionToTarget.z
        // With a zero offset only x is set to 1, so z stays 0 and the method returns 0.
        if (sqDirection == 0.0f) {
            directionToTarget.x = 1.0f // Avoid singularity of normalization for zero vector.
        } else {
            val length = 1.0f / sqrt(sqDirection)
            directionToTarget.x *= length
            directionToTarget.y *= length
            directionToTarget.z *= length
        }

        return directionToTarget.z
    }

    companion object {
        /**
         * Scratch vectors shared by every instance; each getDirectionUp call overwrites them, so
         * their values matter only within one call.
         */
        private val targetPoint = Vector3()
        private val localLaserPosition = Vector3()
        private val directionToTarget = Vector3()
    }
}
