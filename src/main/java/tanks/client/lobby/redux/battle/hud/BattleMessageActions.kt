/*
 * Keeps the battle HUD's one current message in redux state: the thunks dispatch an add action,
 * the reducer replaces whatever message was there, and a delayed task on the "ui" platform handler
 * later dispatches ResetMessage. A shared counter marks the latest message, so a reset scheduled
 * for an older message does nothing once a newer one has been added.
 */
package tanks.client.lobby.redux.battle.hud

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import com.minofen.redux.Action
import com.minofen.redux.Store
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.Thunk

object BattleMessageActions {
    /**
     * Each add action replaces the previous message instead of queueing it; any other action
     * returns the given state unchanged.
     */
    fun reducer(action: Any, state: BattleMessageState): BattleMessageState {
        var newState = state

        if (action is DoAddLocalizedMessage) {
            newState = newState.copy(
                message = BattleMessage.LocalizedMessage(action.type, action.message, action.args)
            )
        } else if (action is DoAddTextMessage) {
            newState = newState.copy(
                message = BattleMessage.TextMessage(action.type, action.text)
            )
        } else if (action is ResetMessage) {
            newState = newState.copy(
                message = null
            )
        }
        return newState
    }

    // Задержка сброса сообщения по умолчанию
    private const val DEFAULT_MESSAGE_LIFE_TIME = 7000L

    /**
     * The args array is copied to a list so the dispatched data-class action compares arguments by
     * content, not by array identity.
     */
    @Suppress("UNUSED_PARAMETER")
    class AddLocalizedMessage(
        type: BattleMessageType,
        message: BattleMessageContent,
        val args: Array<String>,
        lifeTimeMs: Long = DEFAULT_MESSAGE_LIFE_TIME
    ): Thunk<Unit>({ store ->
        store.dispatch(DoAddLocalizedMessage(type, message, args.toList()))
        /**
         * A lifetime of zero or less keeps the message until another add or reset; the counter is
         * still bumped so a reset pending for the previous message is cancelled.
         */
        if (lifeTimeMs > 0) {
            scheduleResetMessage(store, lifeTimeMs)
        } else {
            currentMessageId++
        }
    })

    @Suppress("UNUSED_PARAMETER")
    class AddTextMessage(
        type: BattleMessageType,
        text: String,
        lifeTimeMs: Long = DEFAULT_MESSAGE_LIFE_TIME
    ) : Thunk<Unit>({ store ->
        store.dispatch(DoAddTextMessage(type, text))
        if (lifeTimeMs > 0) {
            scheduleResetMessage(store, lifeTimeMs)
        } else {
            currentMessageId++
        }
    })

    internal data class DoAddLocalizedMessage(
        val type: BattleMessageType,
        val message: BattleMessageContent,
        val args: List<String>
    ): Action

    internal data class DoAddTextMessage(
        val type: BattleMessageType,
        val text: String
    ): Action

    object ResetMessage: Action

    private var currentMessageId = 0

    // Сброс сообщения через определенное время
    internal fun scheduleResetMessage(store: Store<TOState>, lifeTimeMs: Long) {
        currentMessageId++
        val messageId = currentMessageId
        uiHandler.postDelayed(HandlerTask {
            // Example: message A schedules id 1 for 7000 ms, message B arrives at 3000 ms with id
            // 2; at 7000 ms A's task sees 1 ≠ 2 and skips, so B stays until 10000 ms.
            if (messageId == currentMessageId) {
                store.dispatch(ResetMessage)
            }
        }, lifeTimeMs)
    }

    /***************************************************************************************************************************************
     **********************                                   Сервисы (зависимости)                                 **************************
     ***************************************************************************************************************************************/

    private val uiHandler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "ui")
}
