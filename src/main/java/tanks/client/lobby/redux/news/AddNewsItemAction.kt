package tanks.client.lobby.redux.news

import com.minofen.redux.Action

import projects.tanks.multiplatform.chat.models.news.showing.NewsItemData

/**
 * The reducer appends this item and re-sorts the list newest first.
 */
data class AddNewsItemAction(val news: NewsItemData) : Action
