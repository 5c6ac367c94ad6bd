/*
 * Applies control states from HoverChassisCommandMessage to the hover chassis, holding them back
 * while any lock bit is set.
 */
package alternativa.tanks.battle.objects.tank.chassis.hover_chassis

import alternativa.tanks.battle.objects.tank.chassis.message.HoverChassisCommandMessage
import alternativa.tanks.battle.objects.tank.components.ChassisLocker
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.utils.LockMask

class RemoteHoverChassisController : EntityComponent(), ChassisLocker {
    private lateinit var chassis: HoverChassis
    private val state = HoverChassisControlState()
    /**
     * Locking zeroes chassis control; unlocking reapplies the last received state.
     */
    private val lockMask = LockMask { locked ->
        if (locked) {
            chassis.resetControl()
        } else {
            chassis.controlState.init(state)
        }
    }

    override fun initComponent() {
        chassis = entity.getComponent(HoverChassis::class)
        entity.on(HoverChassisCommandMessage::class, 0, false) { applyControl(it.state) }
    }

    override fun lock(bits: Int) {
        lockMask.lock(bits)
    }

    override fun unlock(bits: Int) {
        lockMask.unlock(bits)
    }

    private fun applyControl(newState: HoverChassisControlState) {
        // The copy is kept even while locked, so unlock applies the newest command rather than a
        // stale one.
        state.init(newState)
        if (lockMask.isNotLocked) {
            chassis.controlState.init(state)
        }
    }
}
