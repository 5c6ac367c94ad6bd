/*
 * Checks that BattlesFragment, run under Robolectric on a LobbyScreenHost, shows and plays the
 * matchmaking modes the store allows. Each test dispatches a mode configuration and the player's
 * rank before the fragment opens, so the first layout already reflects them. It then clicks views
 * or dispatches group actions and calls host.idle() before asserting on view visibility, the
 * store's state or what the gateway received. The host is started before each test and stopped
 * after it, so no store or gateway state crosses tests.
 */
package tanks.client.html5.mobile.lobby.components.matchmaking

import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify.MatchmakingUserData
import projects.tanks.multiplatform.battleselect.model.matchmaking.modes.MatchmakingModeRank
import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingMode
import projects.tanks.multiplatform.users.model.userbattlestatistics.rank.RankBounds
import tanks.client.html5.mobile.lobby.components.LobbyScreenHost
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.matchmaking.controls.BattleModeButton
import tanks.client.lobby.redux.matchmaking.MatchmakingActions
import tanks.client.lobby.redux.matchmaking.MatchmakingGroupActions
import tanks.client.lobby.redux.user.UserActions

@RunWith(RobolectricTestRunner::class)
class BattlesFragmentTest {

    private val host = LobbyScreenHost()

    @Before
    fun start() = host.start()

    @After
    fun stop() = host.stop()

    /**
     * The battle list shows the modes the player's rank opens, and Play asks to play the mode
     * chosen on it.
     */
    @Test
    fun theListShowsTheModesTheRankOpensAndPlaysTheChosenOne() {
        // The modes carry 1, 3 and 20; with rank 5 from the next line the test expects TEAM_MODE
        // and CTF_ONLY shown and SGE_ONLY hidden, and DM_ONLY, not configured at all, hidden too.
        host.store.dispatch(MatchmakingActions.Configure(
            modes = listOf(
                MatchmakingModeRank(MatchmakingMode.TEAM_MODE, 1),
                MatchmakingModeRank(MatchmakingMode.CTF_ONLY, 3),
                MatchmakingModeRank(MatchmakingMode.SGE_ONLY, 20)
            ),
            disabledModes = emptySet(),
            holidayEnabled = false,
            holidayTitle = "",
            holidayDescription = ""
        ))
        // The first argument, 5, is the rank compared with the numbers above; it must be set
        // before the fragment opens.
        host.store.dispatch(UserActions.UpdateRank(5, 0, RankBounds()))
        val played = mutableListOf<MatchmakingMode>()
        // Collects the mode of each Play action that reaches the gateway, so the final check sees
        // what was sent out, not just the store.
        host.gateway.subscribe(MatchmakingActions.Play::class) { played += it.mode }

        val view = host.open(BattlesFragment()).requireView()

        // Visibility is decided when the view is built from the configured modes and the rank
        // dispatched above.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.bb_mode_any).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.bb_mode_ctf).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.bb_mode_sge).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.bb_mode_dm).visibility)

        // The order matters: CTF is chosen first so that the Play click carries it, and idle()
        // lets the dispatched work finish before the check.
        view.findViewById<View>(R.id.bb_mode_ctf).performClick()
        view.findViewById<View>(R.id.button_play).performClick()
        host.idle()

        // Exactly one Play with CTF_ONLY; a second Play or one carrying another mode would fail
        // this.
        assertEquals(listOf(MatchmakingMode.CTF_ONLY), played)
    }

    /**
     * A group cannot play deathmatch, so joining one moves a deathmatch choice to team mode; back
     * out of the group, deathmatch is shown again, unmarked.
     */
    @Test
    fun joiningAGroupMovesTheDeathmatchChoiceToTeamMode() {
        // Both modes carry 1, so rank 5 opens both and DM starts visible and choosable.
        host.store.dispatch(MatchmakingActions.Configure(
            modes = listOf(MatchmakingModeRank(MatchmakingMode.TEAM_MODE, 1), MatchmakingModeRank(MatchmakingMode.DM_ONLY, 1)),
            disabledModes = emptySet(),
            holidayEnabled = false,
            holidayTitle = "",
            holidayDescription = ""
        ))
        host.store.dispatch(UserActions.UpdateRank(5, 0, RankBounds()))
        // Deathmatch is chosen before opening, so the fragment starts with it marked.
        host.store.dispatch(MatchmakingActions.SelectMatchmakingMode(MatchmakingMode.DM_ONLY))
        val view = host.open(BattlesFragment()).requireView()

        // Adding user 2 forms a group; idle() lets the selection move to team mode before the user
        // leaves.
        host.store.dispatch(MatchmakingGroupActions.AddUser(MatchmakingUserData().apply { id = 2 }))
        host.idle()
        // The removed id must match the added one, or the group would not empty.
        host.store.dispatch(MatchmakingGroupActions.UserRemoved(2))
        host.idle()

        // Leaving the group does not restore deathmatch; the selection stays on team mode.
        assertEquals(MatchmakingMode.TEAM_MODE, host.store.state.matchmaking.selectedMatchmakingMode)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.bb_mode_dm).visibility)
        assertFalse(view.findViewById<BattleModeButton>(R.id.bb_mode_dm).chosen)
    }
}
