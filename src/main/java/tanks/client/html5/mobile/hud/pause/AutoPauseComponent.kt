/*
 * Pauses the local tank after it has gone too long without a chassis control change, before the
 * idle kick period runs out. init must supply the gateway before initComponent runs, because
 * initComponent reads the kick period from the store. initComponent then subscribes to control
 * changes and to pause lifts from the game mode entity, both of which reset the idle counter, and
 * registers the per-frame tick. Each tick adds the frame time and turns the pause on or off.
 * isPauseActive guards both changes, so the entity message and the store action go out once per
 * change.
 */
package tanks.client.html5.mobile.hud.pause

import alternativa.tanks.SignalBinding
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.events.PauseDeactivationEvent
import alternativa.tanks.battle.modes.getGameModeEntity
import alternativa.tanks.battle.objects.tank.chassis.message.ChassisControlHasChanged
import alternativa.tanks.battle.objects.tank.messages.ActivatePauseMessage
import alternativa.tanks.battle.objects.tank.messages.DeactivatePauseMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import com.minofen.redux.model.ReduxToModelGateway
import kotlin.math.min
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.hud.BattlePauseActions

class AutoPauseComponent : EntityComponent(), TickFunction {
    companion object {
        private const val KICK_NOTIFICATION_DURATION_MS = 60000
        private const val SERVER_LAG_CORRECTION = 5000 // добавляется к оставшемуся до исключения времени
    }

    private lateinit var gameModeEntity: BattleEntity
    private lateinit var gateway: ReduxToModelGateway<TOState>

    private var idleKickPeriod: Long = 0 // В миллисекундах
    private var idlePausePeriod: Long = 0 // В миллисекундах
    private var idleTimeMs: Long = 0 // В миллисекундах

    private var isPauseActive = false
    
    private var pauseDeactivationBinding: SignalBinding? = null

    override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS_1

    fun init(gateway: ReduxToModelGateway<TOState>) {
        this.gateway = gateway
    }

    override fun initComponent() {
        gameModeEntity = world.getGameModeEntity()

        idleKickPeriod = gateway.store.state.battlePauseState.idleKickPeriodInMsec
        // The pause window is half the kick period, capped at one minute: a 120000 ms kick period
        // gives 60000, and an 80000 ms one gives 40000.
        idlePausePeriod = min(idleKickPeriod / 2, KICK_NOTIFICATION_DURATION_MS.toLong())

        pauseDeactivationBinding = gameModeEntity.on(::onExternalPauseDeactivation)

        entity.on<ChassisControlHasChanged>(dispatchOnce = false) { idleTimeMs = 0 }

        world.addTickFunction(this)
    }

    override fun destroyComponent() {
        world.removeTickFunction(this)
        // Clears the store's pause flag so the overlay does not stay up after this component is
        // gone.
        if( isPauseActive ) gateway.dispatch(BattlePauseActions.PauseDeactivated)
        pauseDeactivationBinding?.detach()
        pauseDeactivationBinding = null
    }

    /** The player lifted the pause (the overlay's tap): the idle time starts again. */
    private fun onExternalPauseDeactivation(e: PauseDeactivationEvent) {
        idleTimeMs = 0
        deactivatePause()
    }
    
    private fun deactivatePause() {
        if( isPauseActive ) {
            isPauseActive = false
            entity.send(DeactivatePauseMessage)
            gateway.dispatch(BattlePauseActions.PauseDeactivated)
        }
    }

    private fun activatePause() {
        if(!isPauseActive) {
            isPauseActive = true
            entity.send(ActivatePauseMessage)
            // Time left before the kick, plus the lag margin: with a 120000 ms kick period and
            // 60016 ms idle, this gives 64984 ms.
            gateway.dispatch(BattlePauseActions.PauseActivated(idleKickPeriod - idleTimeMs + SERVER_LAG_CORRECTION))
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        idleTimeMs += deltaMillis

        // The pause is on once fewer than idlePausePeriod ms remain before the kick. A control
        // change resets idleTimeMs to 0, so the next tick turns the pause off again.
        if( idleKickPeriod - idleTimeMs < idlePausePeriod ) activatePause()
        else deactivatePause()
    }
}
