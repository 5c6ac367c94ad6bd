package tanks.client.lobby.redux.news

import alternativa.ServiceDelegate
import alternativa.osgi.service.storage.StorageService

import projects.tanks.multiplatform.chat.models.news.showing.NewsItemData

const val LAST_READ_NEWS_IDS = "LAST_READ_NEWS_IDS"

internal val storageService: StorageService by ServiceDelegate()

/**
 * Any other action returns the same state instance unchanged.
 */
fun newsReducer(action: Any, state: NewsState): NewsState {
	var newState: NewsState = state

	if (action is SetNewsItemAction) {
		return newState.copy(news = action.news.sortedBy(::sort))
	} else if (action is AddNewsItemAction) {
		// Ids are not checked, so adding an item already present keeps both copies.
		return newState.copy(news = (state.news + action.news).sortedBy(::sort))
	} else if (action is RemoveNewsItemAction) {
		return newState.copy(news = state.news.filter { it.id != action.newsId })
	} else if (action is SetUnreadNewsCounter) {
		return newState.copy(unreadNewsCounter = action.count)
	}
	return newState
}

// Negated date so that ascending order puts the newest items first
private fun sort(s: NewsItemData): Int {
	// Dates 100 and 200 become -100 and -200, so 200 sorts first.
	return -s.dateInSeconds
}
