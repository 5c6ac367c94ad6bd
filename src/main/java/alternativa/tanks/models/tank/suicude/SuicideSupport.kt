/*
 * Tracks whether the local tank may self-destruct and carries out a suicide request. Pause, reload
 * and stun messages on the entity flip private flags, and each change sends the
 * manual-availability flag to the Redux store through the gateway. A request can come from the
 * SUICIDE input binding, a RequestSuicideMessage or a SuicideRequested store signal, and all of
 * them funnel into requestSuicide. init must run before initComponent, because initComponent
 * subscribes on the gateway. Leaving battle, or the tank leaving ACTIVE state, cancels a pending
 * request.
 */
package alternativa.tanks.models.tank.suicude

import alternativa.tanks.battle.events.reload.ReloadActivateMessage
import alternativa.tanks.battle.events.reload.ReloadDeactivateMessage
import alternativa.tanks.battle.events.suicide.SuicideEvent
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.DisableStunEffect
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.messages.ActivatePauseMessage
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.DeactivatePauseMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.input.GameAction
import alternativa.tanks.input.GameActionEvent
import com.minofen.redux.model.ReduxToModelGateway
import tanks.client.lobby.redux.battle.LocalBattleUserState
import tanks.client.lobby.redux.battle.SetLocalTankState
import tanks.client.lobby.redux.battle.SetSuicideDelay
import tanks.client.lobby.redux.battle.SetSuicideEnabled
import tanks.client.lobby.redux.battle.SuicideActivated
import tanks.client.lobby.redux.battle.SuicideRequested

class SuicideSupport : EntityComponent() {
    private lateinit var tankComponent: TankComponent
    private lateinit var gateway: ReduxToModelGateway<LocalBattleUserState>
    private lateinit var suicideCallback: () -> Unit

    private var isPauseActive = false
    private var isRearmorActive = false
    /**
     * Set once per request so that repeated triggers fire the callback only once, and cleared only
     * by stopSuicide.
     */
    var isSuicideRequested = false
        private set
    private var stunned = false
    /**
     * Holds the margin-adjusted value: a delay of 3000 passed to init is stored, and later
     * dispatched, as 4000.
     */
    private var suicideDelay = 0

    fun init(suicideDelay: Int,
             gateway: ReduxToModelGateway<LocalBattleUserState>,
             suicideCallback: () -> Unit) {
        // extra time added to the shown delay to cover the round trip to the server
        this.suicideDelay = suicideDelay + SUICIDE_PING_DELAY
        this.gateway = gateway
        this.suicideCallback = suicideCallback
    }

    override fun initComponent() {
        tankComponent = entity.getComponent(TankComponent::class)
        entity.on(ActivatePauseMessage::class) {
            isPauseActive = true
            updateSuicideEnabled()
        }
        entity.on(DeactivatePauseMessage::class) {
            isPauseActive = false
            updateSuicideEnabled()
        }
        entity.on(ReloadActivateMessage::class) {
            isRearmorActive = true
            updateSuicideEnabled()
        }
        entity.on(ReloadDeactivateMessage::class) {
            isRearmorActive = false
            updateSuicideEnabled()
        }
        entity.on(RemoveFromBattleMessage::class, handler = this::removeFromBattle)
        entity.on(ClientTankStateMessage::class, handler = this::onClientTankState)
        entity.on(EnableStunEffect::class) {
            stunned = true
            updateSuicideEnabled()
        }
        entity.on(DisableStunEffect::class) {
            stunned = false
            updateSuicideEnabled()
        }
        entity.on(RequestSuicideMessage::class) {
            requestSuicide()
        }
        entity.input.addActionBinding(GameAction.SUICIDE, this::handleSuicideAction)
        gateway.subscribe(SuicideRequested::class, this::requestSuicide)
    }

    override fun destroyComponent() {
        gateway.unsubscribe(SuicideRequested::class, this::requestSuicide)
    }

    override fun startComponent() {
        // Sends the adjusted delay from init to the store once, when the component starts.
        gateway.dispatch(SetSuicideDelay(suicideDelay.toLong()))
    }

    private fun removeFromBattle(m: RemoveFromBattleMessage) {
        stopSuicide()
    }

    /**
     * Runs on every state change, so the store learns both the enabled flag and whether the tank
     * is ACTIVE; any non-active state drops a pending request.
     */
    private fun onClientTankState(m: ClientTankStateMessage) {
        updateSuicideEnabled()
        gateway.dispatch(SetLocalTankState(m.state == ClientTankState.ACTIVE))
        if (m.state != ClientTankState.ACTIVE) {
            stopSuicide()
        }
    }

    private fun updateSuicideEnabled() {
        gateway.dispatch(SetSuicideEnabled(canRequestManually()))
    }

    private fun handleSuicideAction(e: GameActionEvent) {
        // Acts only on key press, not release, and is refused while pause or reload is active.
        if (e.isPressed && canRequestManually()) {
            requestSuicide()
        }
    }

    private fun requestSuicide(signal: SuicideRequested) {
        requestSuicide()
    }

    private fun requestSuicide() {
        // Requests from the store or from RequestSuicideMessage skip the pause and reload check
        // but still need the tank ACTIVE and not stunned. The flag is set before the callback, so
        // a re-entrant request during it is ignored.
        if (!isSuicideRequested && !stunned && tankComponent.state == ClientTankState.ACTIVE) {
            isSuicideRequested = true
            suicideCallback()
            entity.send(SuicideEvent.ENABLED)
            gateway.dispatch(SuicideActivated)
        }
    }

    private fun canRequestManually(): Boolean {
        // Stun and tank state are not part of this check; requestSuicide tests those itself.
        return !isPauseActive && !isRearmorActive
    }

    private fun stopSuicide() {
        // Sends DISABLED only if a request was pending, so a removal followed by a state change
        // emits it once.
        if (isSuicideRequested) {
            isSuicideRequested = false
            entity.send(SuicideEvent.DISABLED)
        }
    }

    companion object {

        /**
         * Added to every delay passed to init before it is stored.
         */
        private const val SUICIDE_PING_DELAY = 1000
    }
}
