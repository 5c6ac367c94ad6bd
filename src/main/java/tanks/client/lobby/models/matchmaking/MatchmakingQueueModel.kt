/*
 * Sends matchmaking play and cancel actions from the Redux store to the server. The model
 * subscribes on load and unsubscribes on unload. Play requests are throttled by a shared timestamp
 * that Cancel clears.
 */
package tanks.client.lobby.models.matchmaking

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import com.minofen.redux.model.ReduxToModelGateway
import java.util.Date
import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingQueueModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.matchmaking.MatchmakingActions

class MatchmakingQueueModel(
    private val gateway: ReduxToModelGateway<TOState>
) : MatchmakingQueueModelBase(), ObjectLoadListener, ObjectUnloadListener {

    /**
     * Epoch millis of the last forwarded play request. Because it starts at zero, the first
     * request passes. For example, a request at 10000 sets it, so one at 14000 is dropped because
     * 14000 is not above 15000.
     */
    private var lastPlayRequestTime = 0L

    override fun objectLoaded() {
        gateway.subscribe(this) {
            add(MatchmakingActions.Play::class) { action ->
                val time = Date().time
                // Ignore repeated play requests within 5 seconds of the last one
                if (time > lastPlayRequestTime + 5000) {
                    server.register(action.mode)
                    lastPlayRequestTime = time
                }
            }

            add(MatchmakingActions.Cancel::class) {
                // Clearing the timestamp means a Play right after Cancel reaches the server
                // without waiting out the window.
                lastPlayRequestTime = 0L
                server.unregister()
            }
        }
    }

    override fun objectUnloaded() = gateway.unsubscribe(this)
}
