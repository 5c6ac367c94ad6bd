/*
 * Moves news items from the server-side news model into the lobby's redux store. It seeds the full
 * list on load, then applies single additions and removals as the server pushes them. After the
 * initial load and after each added item, it asks the store to recount unread news.
 */
package tanks.client.lobby.models.lobby.news

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.chat.models.news.showing.NewsItemData
import projects.tanks.multiplatform.chat.models.news.showing.NewsShowingCC
import projects.tanks.multiplatform.chat.models.news.showing.NewsShowingModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.communicator.news.NewsActions

class NewsShowingModel : NewsShowingModelBase(), ObjectLoadListener {

    /**
     * The gateway comes from a service delegate rather than a constructor parameter.
     */
    private val gateway by ServiceDelegate<ReduxToModelGateway<TOState>>(null)

    override fun objectLoaded() {
        gateway.dispatch(NewsActions.SetItem(initParam.newsItems))
        // This is dispatched after SetItem, so the recount runs over the list just stored.
        gateway.dispatch(NewsActions.UpdateUnreadNewsCount)
    }

    override fun removeNewsItem(id: Long) {
        gateway.dispatch(NewsActions.RemoveItem(id))
    }

    override fun sendNewsItem(newsItemData: NewsItemData) {
        gateway.dispatch(NewsActions.AddItem(newsItemData))
        // The recount also follows each added item.
        gateway.dispatch(NewsActions.UpdateUnreadNewsCount)
    }
}
