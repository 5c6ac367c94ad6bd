/*
 * Maps the server's matchmaking queue notifications onto three parameterless store actions:
 * Cancelled, Registered and Timeout. It has no load hooks, so it neither subscribes to the store
 * nor sends anything to server.
 */
package tanks.client.lobby.models.matchmaking

import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battleselect.model.matchmaking.notify.MatchmakingNotifyModelBase
import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingMode
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.matchmaking.MatchmakingActions.Cancelled
import tanks.client.lobby.redux.matchmaking.MatchmakingActions.Registered
import tanks.client.lobby.redux.matchmaking.MatchmakingActions.Timeout

class MatchmakingNotifyModel(
    private val gateway: ReduxToModelGateway<TOState>
) : MatchmakingNotifyModelBase() {
    override fun registrationCancelled() {
        gateway.dispatch(Cancelled)
    }

    /**
     * Both arguments are dropped. Registered carries no wait time or mode, so this call tells the
     * store only that registration succeeded.
     */
    override fun userRegistrationSuccessful(avgWaitTimeInSeconds: Int, mode: MatchmakingMode) {
        gateway.dispatch(Registered)
    }

    override fun registrationTimeout() {
        gateway.dispatch(Timeout)
    }
}
