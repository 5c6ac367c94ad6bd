/*
 * Drives LobbyFragment inside a LobbyScreenHost, with no game server. Each test dispatches actions
 * into the host's store, opens the fragment, and then checks the actions the gateway received, the
 * store's state or a view's visibility. JUnit builds a new instance for each test, so each test
 * gets its own host, started before it and stopped after it.
 */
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
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.panel.model.garage.upgrading_notifications.UpgradingNotification
import tanks.client.html5.mobile.lobby.components.LobbyScreenHost
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.home.HomeFragment
import tanks.client.lobby.redux.matchmaking.MatchmakingActions
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.section.UpdateUpgradingItems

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
        // Set before the fragment opens, so the lobby's child container holds HomeFragment, as the
        // next assertion requires.
        host.store.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Home))
        val played = mutableListOf<MatchmakingMode>()
        // Records every Play action that reaches the gateway, so the test can see which mode the
        // button sent.
        host.gateway.subscribe(MatchmakingActions.Play::class) { played += it.mode }

        val lobby = host.open(LobbyFragment())
        val home = lobby.childFragmentManager.findFragmentById(R.id.lobby_fragment_container)
        assertTrue(home is HomeFragment)

        home!!.requireView().findViewById<View>(R.id.playButton).performClick()
        host.idle()

        // Exactly one Play is expected: a second one, or one with another mode, fails here. The
        // store must also keep TEAM_MODE as the selected mode.
        assertEquals(listOf(MatchmakingMode.TEAM_MODE), played)
        assertEquals(MatchmakingMode.TEAM_MODE, host.store.state.matchmaking.selectedMatchmakingMode)
    }

    /** A turret upgrade that ends early (no longer listed) takes its countdown off the turrets button for good. */
    @Test
    fun anUpgradeEndedEarlyLeavesNoCountdown() {
        host.store.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Home))
        host.store.dispatch(UpdateUpgradingItems(listOf(UpgradingNotification(ItemViewCategoryEnum.WEAPON, 60_000))))
        val lobby = host.open(LobbyFragment())
        // The countdown is looked up inside the turrets button, so it is that button's own timer
        // container.
        val countdown = lobby.requireView().findViewById<View>(R.id.turretsButton).findViewById<View>(R.id.upgrade_timer_container)
        assertEquals(View.VISIBLE, countdown.visibility)

        // An empty list means the upgrade is no longer listed, which is how it ends early.
        host.store.dispatch(UpdateUpgradingItems(emptyList()))
        // Idles past the immediate update, so a later countdown refresh that showed the view again
        // would fail the check.
        host.idle(3000)

        // The check requires INVISIBLE exactly, so hiding the container with GONE would also fail
        // it.
        assertEquals(View.INVISIBLE, countdown.visibility)
    }
}
