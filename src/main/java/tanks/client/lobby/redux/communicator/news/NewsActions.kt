/*
 * Keeps the news list and unread count in the store: reduce applies the actions that replace, add
 * or remove items or set the count, and the two thunks keep read ids in device storage across
 * runs. UpdateUnreadNewsCount reads the list, so it counts nothing before the news is set.
 */
package tanks.client.lobby.redux.communicator.news

import alternativa.ServiceDelegate
import alternativa.osgi.service.storage.StorageService

import com.minofen.redux.Action

import projects.tanks.multiplatform.chat.models.news.showing.NewsItemData

import tanks.client.lobby.redux.Thunk

const val LAST_READ_NEWS_IDS = "LAST_READ_NEWS_IDS"

internal val storageService: StorageService by ServiceDelegate()

object NewsActions {
	data class SetItem(val news: List<NewsItemData>) : Action

	data class AddItem(val news: NewsItemData) : Action

	data class RemoveItem(val newsId: Long) : Action

	data class SetUnreadNewsCount(val count: Int) : Action

	/**
	 * Remembers every news id now in the state as read.
	 */
	object MarkNewsAsRead : Thunk<Unit>({ store ->
		storageService.storage.putStringSet(LAST_READ_NEWS_IDS, store.state.news.news.map { it.id.toString() }.toSet())
		store.dispatch(SetUnreadNewsCount(0))
	})

	/**
	 * Counts the news whose ids MarkNewsAsRead has not stored as read.
	 */
	object UpdateUnreadNewsCount : Thunk<Unit>({ store ->
		val readIds = storageService.storage.getStringSet(LAST_READ_NEWS_IDS, emptySet())
		// With no stored set every item is unread; for example, ids 5 and 7 with only 5 stored
		// give a count of 1.
		store.dispatch(SetUnreadNewsCount(store.state.news.news.count { it.id.toString() !in readIds }))
	})

	fun reduce(action: Any, state: NewsState): NewsState {
		var newState: NewsState = state

		if (action is SetItem) {
			// SetItem and AddItem both re-sort, so the list stays newest first.
			return newState.copy(news = action.news.sortedBy(::sort))
		} else if (action is AddItem) {
			return newState.copy(news = (state.news + action.news).sortedBy(::sort))
		} else if (action is RemoveItem) {
			return newState.copy(news = state.news.filter { it.id != action.newsId })
		} else if (action is SetUnreadNewsCount) {
			return newState.copy(unreadNewsCount = action.count)
		}
		return newState
	}

	// Negated date so that ascending order puts the newest items first
	private fun sort(s: NewsItemData): Int {
		// For example, dates 100 and 200 become -100 and -200, so 200 sorts first.
		return -s.dateInSeconds
	}
}
