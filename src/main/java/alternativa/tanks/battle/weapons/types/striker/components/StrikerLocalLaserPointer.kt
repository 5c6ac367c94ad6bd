/*
 * Drives the striker's local laser pointer by turning aiming and locking messages on its entity
 * into laser messages. Starting to aim enables the laser in plain direction mode. Starting or
 * updating a lock points it at a tank, using a hit point stored in that tank's local frame. Losing
 * the target falls back to direction mode, while stop, lock-complete and weapon-disabled messages
 * switch it off. The handlers share the enabled flag, the target and the local hit point, and
 * initComponent must run before any message arrives because gameMode is set there.
 */
package alternativa.tanks.battle.weapons.types.striker.components

import alternativa.math.Vector3
import alternativa.tanks.battle.modes.GameMode
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.weapons.aiming.messages.LockCompleteMessage
import alternativa.tanks.battle.weapons.aiming.messages.StartAimingMessage
import alternativa.tanks.battle.weapons.aiming.messages.StopAimingMessage
import alternativa.tanks.battle.weapons.aiming.messages.TargetLostMessage
import alternativa.tanks.battle.weapons.laserpointer.components.LocalLaserPointer
import alternativa.tanks.battle.weapons.laserpointer.messages.LaserDirectionMessage
import alternativa.tanks.battle.weapons.laserpointer.messages.LaserOffMessage
import alternativa.tanks.battle.weapons.laserpointer.messages.LaserTargetMessage
import alternativa.tanks.battle.weapons.messages.WeaponDisabledMessage
import alternativa.tanks.battle.weapons.types.striker.messages.StartLockingMessage
import alternativa.tanks.battle.weapons.types.striker.messages.UpdateLockMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent

class StrikerLocalLaserPointer : EntityComponent(), LocalLaserPointer {
    override val directionUp: Float
        get() = 0f

    override var enabled: Boolean = false
    private lateinit var gameMode: GameMode
    override var target: BattleEntity? = null
    /**
     * One vector is overwritten on each lock update, and this same instance is passed in every
     * LaserTargetMessage.
     */
    override val targetLocalHitPoint: Vector3 = Vector3()

    override fun initComponent() {
        gameMode = world.getBaseGameMode()
        entity.on(StartAimingMessage::class, 0, false) { startAiming() }
        entity.on(StopAimingMessage::class, 0, false) { turnOffLaser() }
        entity.on(StartLockingMessage::class, 0, false) { startLocking(it) }
        entity.on(UpdateLockMessage::class, 0, false) { updateLock(it) }
        entity.on(TargetLostMessage::class, 0, false) { targetLost() }
        entity.on(LockCompleteMessage::class, 0, false) { turnOffLaser() }
        entity.on(WeaponDisabledMessage::class, 0, false) { turnOffLaser() }
    }

    private fun startAiming() {
        enabled = true
        entity.send(LaserDirectionMessage.get(0f))
    }

    private fun turnOffLaser() {
        // The off message is sent only while enabled, so a later stop, lock-complete or disable
        // message sends no second one; the state is still reset either way.
        if (enabled) entity.send(LaserOffMessage)
        enabled = false
        target = null
    }

    private fun startLocking(m: StartLockingMessage) {
        // If this leaves target null, the hit-point update and the target message below both do
        // nothing.
        target = gameMode.tanksOnField.getTank(m.targetId)
        updateHitPoint(m.globalLockPoint)
        sendLaserTargetLockMessage()
    }

    private fun updateLock(m: UpdateLockMessage) {
        // This reuses the target chosen by startLocking, so after targetLost or turnOffLaser the
        // update has no effect.
        updateHitPoint(m.globalLockPoint)
        sendLaserTargetLockMessage()
    }

    private fun sendLaserTargetLockMessage() {
        val targetEntity = target
        if (targetEntity != null) entity.send(LaserTargetMessage(targetEntity, targetLocalHitPoint))
    }

    private fun targetLost() {
        // Enabled stays true, so the laser returns to direction mode, and a later turnOffLaser
        // still sends LaserOffMessage.
        target = null
        entity.send(LaserDirectionMessage.get(0f))
    }

    // Converts the global lock point into the target tank's local frame.
    private fun updateHitPoint(globalHitPoint: Vector3) {
        target?.run {
            // The result is written straight into targetLocalHitPoint instead of a new vector.
            getComponent(TankPhysicsComponent::class).interpolatedMatrix.transformInverseOrtho(globalHitPoint, targetLocalHitPoint)
        }
    }
}
