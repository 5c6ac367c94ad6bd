package tanks.client.lobby.redux.communicator.news

import projects.tanks.multiplatform.chat.models.news.showing.NewsItemData

/**
 * NewsActions.reduce keeps news newest first; the count changes only through SetUnreadNewsCount.
 */
data class NewsState(
	val news: List<NewsItemData> = emptyList(),
	val unreadNewsCount: Int = 0
)
