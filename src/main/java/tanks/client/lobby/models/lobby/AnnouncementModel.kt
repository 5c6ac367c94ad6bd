/*
 * Bridges announcements between the server and the Redux store. While loaded, it turns three UI
 * actions into server calls, and server-pushed announcement lists become Init actions. The
 * subscription is keyed by this instance and lasts from objectLoaded until objectUnloaded.
 */
package tanks.client.lobby.models.lobby

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.announcement.AnnouncementClientModelBase
import projects.tanks.multiplatform.panel.model.announcement.AnnouncementItemInfo

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.announcement.AnnouncementActions

class AnnouncementModel(
    val gateway: ReduxToModelGateway<TOState>
) : AnnouncementClientModelBase(), ObjectLoadListener, ObjectUnloadListener {
    override fun objectLoaded() {
        // Each handler receives the typed action as it, so the announcement item id comes straight
        // from the dispatched action.
        gateway.subscribe(this) {
            add(AnnouncementActions.Load::class) { server.load() }
            add(AnnouncementActions.Open::class) { server.announcementOpen(it.announcementItemId) }
            add(AnnouncementActions.ActionButtonClicked::class) { server.announcementButtonClicked(it.announcementItemId) }
        }
        // Sent only after the handlers are registered, so a Load dispatched in reaction reaches
        // server.load.
        gateway.dispatch(AnnouncementActions.ModelLoaded)
    }

    override fun objectUnloaded() {
        // Uses the same key as subscribe, so all three routes stop together.
        gateway.unsubscribe(this)
    }

    override fun announcements(announcementItems: List<AnnouncementItemInfo>) {
        gateway.dispatch(AnnouncementActions.Init(announcementItems))
    }
}
