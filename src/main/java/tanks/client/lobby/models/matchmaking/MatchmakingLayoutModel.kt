/*
 * Reads the matchmaking layout settings from initParam once on load and dispatches them to the
 * store as one Configure action. The show and hide callbacks do nothing. The gateway comes from
 * ServiceDelegate rather than a constructor argument.
 */
package tanks.client.lobby.models.matchmaking

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battleselect.model.matchmaking.view.MatchmakingLayoutModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.matchmaking.MatchmakingActions.Configure

class MatchmakingLayoutModel : MatchmakingLayoutModelBase(), ObjectLoadListener {
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class, null)
    override fun objectLoaded() {
        // disabledModes is turned into a Set. A missing holiday title or description falls back to
        // fixed English text, so Configure always receives non-null strings for those two fields.
        val action = Configure(
            modes = initParam.matchmakingModeRanks,
            disabledModes = initParam.disabledModes.toSet(),
            holidayEnabled = initParam.holidayEnabled,
            holidayTitle = initParam.holidayTitle ?: "Holiday",
            holidayIcon = initParam.holidayIcon,
            holidayDescription = initParam.holidayDescription ?: "Holiday funny game"
        )
        gateway.dispatch(action)
    }

    override fun hideMatchmakingView() {
    }

    override fun showMatchmakingView() {
    }
}
