/*
 * Drives a remote tank's tracked chassis from TrackedChassisCommandMessage commands. Each command
 * is stored and copied to the chassis only while no lock bit is set. The LockMask callback resets
 * chassis control when locking and replays the stored command when unlocking.
 */
package alternativa.tanks.battle.objects.tank.chassis.tracked_chassis

import alternativa.tanks.battle.objects.tank.chassis.message.TrackedChassisCommandMessage
import alternativa.tanks.battle.objects.tank.components.ChassisLocker
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.utils.LockMask

class RemoteTrackedChassisController : EntityComponent(), ChassisLocker {

    private lateinit var chassis: TrackedChassis
    private val state = TrackedChassisControlState()
    private val lockMask = LockMask { locked ->
        if (locked) {
            chassis.resetControl()
        } else {
            chassis.controlState.init(state)
        }
    }

    override fun initComponent() {
        chassis = entity.getComponent(TrackedChassis::class)

        entity.on(TrackedChassisCommandMessage::class) {
            applyControl(it.state)
        }
    }

    override fun lock(bits: Int) = lockMask.lock(bits)

    override fun unlock(bits: Int) = lockMask.unlock(bits)

    private fun applyControl(newState: TrackedChassisControlState) {
        // Stored even while locked, so unlocking applies the newest command instead of a stale
        // one.
        state.init(newState)

        if (lockMask.isNotLocked) {
            chassis.controlState.init(state)
        }
    }

}
