package tanks.client.lobby.redux.news

import tanks.client.lobby.redux.Thunk

object MarkNewsAsRead : Thunk<Unit>({ store ->
	storageService.storage.putStringSet(LAST_READ_NEWS_IDS, store.getState().news.news.map { it.id.toString() }.toSet())
	store.dispatch(SetUnreadNewsCounter(0))
})
