package tanks.client.lobby.redux.news

import com.minofen.redux.Action

/**
 * Removes every item with this id; an unknown id changes nothing.
 */
data class RemoveNewsItemAction(val newsId: Long) : Action
