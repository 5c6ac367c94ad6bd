package tanks.client.html5.mobile.lobby.components.lobby

import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingMode
import tanks.client.html5.mobile.lobby.components.LobbyScreenHost
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.home.HomeFragment
import tanks.client.lobby.redux.matchmaking.MatchmakingActions
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

@RunWith(RobolectricTestRunner::class)
class LobbyFragmentTest {

    private val host = LobbyScreenHost()

    @Before
    fun start() = host.start()

    @After
    fun stop() = host.stop()

    /** On the home screen the lobby shows, the play button asks for a team battle. */
    @Test
    fun theHomeScreenPlayButtonAsksForATeamBattle() {
        host.store.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Home))
        val played = mutableListOf<MatchmakingMode>()
        host.gateway.subscribe(MatchmakingActions.Play::class) { played += it.mode }

        val lobby = host.open(LobbyFragment())
        val home = lobby.childFragmentManager.findFragmentById(R.id.lobby_fragment_container)
        assertTrue(home is HomeFragment)

        home!!.requireView().findViewById<View>(R.id.playButton).performClick()
        host.idle()

        assertEquals(listOf(MatchmakingMode.TEAM_MODE), played)
        assertEquals(MatchmakingMode.TEAM_MODE, host.store.state.matchmaking.selectedMatchmakingMode)
    }
}
