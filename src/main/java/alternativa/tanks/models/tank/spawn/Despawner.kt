/*
 * Runs a countdown to a tank's despawn on the world tick once a ScheduleDespawnMessage arrives.
 * Starting stores an absolute deadline and registers the tick function; entering or leaving
 * battle, or a DISABLED client state, cancels it through stop. In the last PHANTOM_DURATION_MS
 * before the deadline the tank is switched to DEAD_PHANTOM, and once the deadline passes the tick
 * unregisters and sends DespawnMessage followed by ReadyToSpawnMessage.
 */
package alternativa.tanks.models.tank.spawn

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.DespawnMessage
import alternativa.tanks.battle.objects.tank.messages.ReadyToSpawnMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.messages.ScheduleDespawnMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.timer

class Despawner : EntityComponent(), TickFunction {
    companion object {
        const val PHANTOM_DURATION_MS = 500
    }

    private var scheduledTime = 0
    private lateinit var tankComponent: TankComponent

    override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS

    /**
     * Zero marks the idle state, so stop resets scheduledTime to zero rather than using a separate
     * flag.
     */
    private val isActive: Boolean
        get() = scheduledTime > 0

    override fun initComponent() {
        tankComponent = entity.getComponent(TankComponent::class)
        entity.on(ScheduleDespawnMessage::class, 0, false, ::start)
        entity.on(ClientTankStateMessage::class, 0, false, ::onClientTankState)
        entity.on(AddToBattleMessage::class, 0, false) { stop() }
        entity.on(RemoveFromBattleMessage::class, 0, false) { stop() }
    }

    private fun start(m: ScheduleDespawnMessage) {
        // The deadline is absolute timer time: with timer at 10000 and a 3000 ms delay it becomes
        // 13000.
        scheduledTime = timer + m.despawnDelayMs
        world.addTickFunction(this)
    }

    private fun onClientTankState(m: ClientTankStateMessage) {
        if (m.state == ClientTankState.DISABLED) {
            stop()
        }
    }

    private fun stop() {
        if (isActive) {
            world.removeTickFunction(this)
            scheduledTime = 0
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        if (isActive) {
            // With a 13000 deadline, the tick at 12600 gives a gap of 400, under 500, so the
            // phantom state is sent; the state check keeps it from being resent on every later
            // tick.
            if (scheduledTime - time < PHANTOM_DURATION_MS && tankComponent.state != ClientTankState.DEAD_PHANTOM) {
                entity.send(ClientTankStateMessage[ClientTankState.DEAD_PHANTOM])
            }
            // stop runs before the messages so the component is already inactive when they are
            // handled; the comparison is strict, so a tick at exactly 13000 does not despawn.
            if (time > scheduledTime) {
                stop()
                entity.send(DespawnMessage)
                entity.send(ReadyToSpawnMessage)
            }
        }
    }
}
