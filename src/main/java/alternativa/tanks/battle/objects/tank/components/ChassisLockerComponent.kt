/*
 * Translates entity messages into lock and unlock calls, each with a bit mask, on the entity's
 * ChassisLocker. initComponent fetches the locker and registers the handlers. startComponent then
 * locks DISABLED until a state message reports a live state.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.TankControlLockBits
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.entity.EntityComponent

class ChassisLockerComponent : EntityComponent() {
    /**
     * Assigned in initComponent; handlers and startComponent read it, so neither may run before
     * that.
     */
    private lateinit var chassisLocker: ChassisLocker

    override fun initComponent() {
        chassisLocker = entity.getComponent(ChassisLocker::class)
        entity.on(ClientTankStateMessage::class) { onClientTankState(it) }
        entity.on<LockChassisControl> { lock(it.mask) }
        entity.on<UnlockChassisControl> { unlock(it.mask) }
        entity.on<EnableStunEffect> { lock(TankControlLockBits.STUNNED) }
        entity.on<DisableStunEffect> { unlock(TankControlLockBits.STUNNED) }
    }

    override fun startComponent() {
        lock(TankControlLockBits.DISABLED)
    }

    private fun onClientTankState(e: ClientTankStateMessage) {
        // Disabled, dead and dead-phantom states set DISABLED; any other state clears it, while
        // STUNNED uses its own constant.
        if (e.state === ClientTankState.DISABLED || e.state === ClientTankState.DEAD || e.state === ClientTankState.DEAD_PHANTOM) {
            lock(TankControlLockBits.DISABLED)
        } else {
            unlock(TankControlLockBits.DISABLED)
        }
    }

    private fun lock(mask: Int) {
        chassisLocker.lock(mask)
    }

    private fun unlock(mask: Int) {
        chassisLocker.unlock(mask)
    }
}
