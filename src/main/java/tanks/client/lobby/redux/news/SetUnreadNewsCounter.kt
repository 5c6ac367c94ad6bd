package tanks.client.lobby.redux.news

import com.minofen.redux.Action

/**
 * The reducer stores this value as given; MarkNewsAsRead dispatches zero.
 */
data class SetUnreadNewsCounter(val count: Int) : Action
