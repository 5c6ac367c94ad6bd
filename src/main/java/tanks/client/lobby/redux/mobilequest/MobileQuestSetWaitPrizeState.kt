/*
 * Redux action carrying a single Boolean for the quest's wait-for-prize state.
 */
package tanks.client.lobby.redux.mobilequest

import com.minofen.redux.Action

data class MobileQuestSetWaitPrizeState(
        val state: Boolean
) : Action
