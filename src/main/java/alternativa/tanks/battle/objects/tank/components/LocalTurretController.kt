/*
 * Drives the tank turret from local player input while the entity is in battle and no custom
 * turret controller is active. Battle add/remove and custom-controller messages set or clear bits
 * in a lock mask, and its change handler adds this component to the world's tick functions or
 * removes it. Each tick runs before physics and reads the turret axis to set a rotation direction,
 * or else applies a centering request made through the CENTER_TURRET binding. Starting axis
 * control or centering sends LocalTurretControlEvent.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.input.GameAction
import alternativa.tanks.input.GameActionEvent
import alternativa.tanks.input.GameAxis
import alternativa.tanks.toInt
import alternativa.tanks.utils.LockMask
import alternativa.utils.changeNotifier

import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretControlType

class LocalTurretController : EntityComponent(), TickFunction {
    companion object {
        private const val LOCK_NOT_IN_BATTLE = 1 shl 0
        private const val LOCK_CUSTOM_CONTROLLER = 1 shl 1
    }

    /**
     * Either lock bit being set is meant to keep the controller from ticking; lockChangeHandler
     * gets the locked state.
     */
    private val locks = LockMask(LOCK_NOT_IN_BATTLE, ::lockChangeHandler)
    /**
     * The event is sent only when the new value is true, so holding the axis does not resend it on
     * every tick.
     */
    private var isControlActive by changeNotifier(false) {
        if (it) {
            entity.send(LocalTurretControlEvent)
        }
    }
    private var isTurretCenteringEnabled = true
    private lateinit var turret: Turret
    private var isTurretCenteringRequested = false
    override val tickGroup = TickGroup.BEFORE_PHYSICS

    override fun initComponent() {
        turret = entity.getComponent(Turret::class)

        entity.on(AddToBattleMessage::class) {
            locks.unlock(LOCK_NOT_IN_BATTLE)
        }
        entity.on(RemoveFromBattleMessage::class) {
            locks.lock(LOCK_NOT_IN_BATTLE)
        }
        entity.on(CustomTurretControllerEnabled::class) {
            locks.lock(LOCK_CUSTOM_CONTROLLER)
        }
        entity.on(CustomTurretControllerDisabled::class) {
            locks.unlock(LOCK_CUSTOM_CONTROLLER)
        }

        entity.on(EnableTurretCentering::class) {
            isTurretCenteringEnabled = true
        }
        entity.on(DisableTurretCentering::class) {
            isTurretCenteringEnabled = false
        }

        entity.input.addActionBinding(GameAction.CENTER_TURRET, ::centerTurret)
    }

    private fun centerTurret(e: GameActionEvent) {
        // Only a press sets the flag, and presses are ignored while centering is disabled; the
        // next tick consumes the request.
        if (e.isPressed && isTurretCenteringEnabled) {
            isTurretCenteringRequested = true
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        val axisValue = entity.input.getAxisValue(GameAxis.TURRET_RIGHT)
        val negative = axisValue < 0
        val positive = axisValue > 0

        when {
            negative || positive -> {
                // The sign is inverted: an axis value of -0.4 gives 1 - 0 = 1, and 0.7 gives 0 - 1
                // = -1.
                val direction = negative.toInt() - positive.toInt()
                turret.setControlState(TurretControlType.ROTATION_DIRECTION, direction.toFloat(), 3)
            }
            // Axis input wins, so a centering request made while rotating is dropped by the reset
            // below.
            isTurretCenteringRequested -> {
                entity.send(LocalTurretControlEvent)
                turret.returnToDefaultDirection()
            }
        }

        isTurretCenteringRequested = false
        isControlActive = negative || positive
    }

    private fun lockChangeHandler(isLocked: Boolean) {
        if (isLocked) {
            // Resetting this means the first input after unlocking sends the control event again.
            isControlActive = false
            world.removeTickFunction(this)
        } else {
            world.addTickFunction(this)
            // This discards a request left over from before the lock, so it does not fire when
            // ticking resumes.
            isTurretCenteringRequested = false
        }
    }
}
