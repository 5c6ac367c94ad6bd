package tanks.client.lobby.redux.news

import com.minofen.redux.Action

import projects.tanks.multiplatform.chat.models.news.showing.NewsItemData

/**
 * Replaces the whole list; the reducer sorts it newest first.
 */
data class SetNewsItemAction(val news: List<NewsItemData>) : Action
