package tanks.client.lobby.redux.news

import projects.tanks.multiplatform.chat.models.news.showing.NewsItemData

/**
 * newsReducer keeps news newest first; the counter changes only through SetUnreadNewsCounter.
 */
data class NewsState(
	val news: List<NewsItemData> = emptyList(),
	val unreadNewsCounter: Int = 0
)
