/*
 * Keeps per-tank turn-over bookkeeping: an in-battle flag, a last-turned time and a turned-over
 * flag. All three are reset whenever battle, reload, pause, tank state or suicide messages arrive
 * on the entity. The rank provider must be supplied through init before initComponent runs. Tanks
 * whose rank is above the threshold subscribe to nothing, so their fields keep their initial
 * values.
 */
package alternativa.tanks.models.tank.turnover

import alternativa.tanks.battle.events.reload.ReloadActivateMessage
import alternativa.tanks.battle.events.reload.ReloadDeactivateMessage
import alternativa.tanks.battle.events.suicide.SuicideEvent
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.messages.ActivatePauseMessage
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.DeactivatePauseMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent

class TankTurnOverComponent : EntityComponent() {

    /**
     * This is lateinit, so initComponent throws if init has not assigned it first.
     */
    private lateinit var rankProvider: () -> Int

    private var lastTurnedTime: Int = 0
    private var isInsideBattle = false
    private var wasTurnedOver = false
    companion object {
        /**
         * The comparison is strict: rank 5 registers every handler, while rank 6 registers none.
         */
        private const val RANK_THRESHOLD = 5
    }

    fun init(rankProvider: () -> Int) {
        this.rankProvider = rankProvider
    }

    override fun initComponent() {
        if (rankProvider() > RANK_THRESHOLD) return
        entity.on(AddToBattleMessage::class, 0, false, { addToBattle() })
        entity.on(RemoveFromBattleMessage::class, 0, false, { removeFromBattle() })
        // Only the DISABLED state clears the fields; every other state leaves them untouched.
        entity.on(ClientTankStateMessage::class, 0, false, {if (it.state == ClientTankState.DISABLED) resetTurnOverState(false)})
        entity.on(ReloadActivateMessage::class, 0, false, { resetTurnOverState(false) })
        // Each reload and pause pair is symmetric: activation marks the tank as outside battle,
        // and deactivation marks it back inside.
        entity.on(ReloadDeactivateMessage::class, 0, false, { resetTurnOverState(true) })
        entity.on(ActivatePauseMessage::class, 0, false, { resetTurnOverState(false) })
        entity.on(DeactivatePauseMessage::class, 0, false, { resetTurnOverState(true) })
        entity.on(SuicideEvent::class, 0, false, { if (it == SuicideEvent.ENABLED) resetTurnOverState(false) })
    }

    private fun addToBattle() {
        resetTurnOverState(true)
    }

    private fun removeFromBattle() {
        // The reset sets isInsideBattle to true, and the assignment below then overrides it. The
        // net result is that every field is cleared and the tank is marked outside battle.
        resetTurnOverState(true)
        lastTurnedTime = 0
        wasTurnedOver = false
        isInsideBattle = false
    }

    private fun resetTurnOverState(insideBattle: Boolean) {
        isInsideBattle = insideBattle
        wasTurnedOver = false
        lastTurnedTime = 0
    }
}
