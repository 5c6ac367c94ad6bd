/*
 * Opens BattleFragment in a BattleHudHost after putting the battle mode, score limit and round
 * into the store. It checks what the screen shows and sends: team or free-for-all score panels,
 * the flag drop button and the game input it drives, the battle menu and its pause, the supply
 * selector and the camera segments. Every store change goes through host.dispatch, which runs the
 * main looper so views catch up before the asserts. Clicks need host.idle for the same reason.
 */
package tanks.client.html5.mobile.hud

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import alternativa.osgi.OSGi
import alternativa.tanks.input.DefaultInputMappings
import alternativa.tanks.input.GameAction
import alternativa.tanks.input.Input

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import projects.tanks.battlefield.hud.R
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

import tanks.client.html5.mobile.hud.battlestat.DMBattleStatFragment
import tanks.client.html5.mobile.hud.battlestat.TeamBattleStatFragment
import tanks.client.html5.mobile.hud.menu.BattleMenuFragment
import tanks.client.lobby.redux.battle.hud.BattlePauseActions
import tanks.client.lobby.redux.battle.statistics.BattleStatisticsAction
import tanks.client.lobby.redux.settings.ControlSettingsActions

/**
 * The battle screen opened from the store state a battle sets up: mode, score limit and round.
 */
@RunWith(RobolectricTestRunner::class)
class BattleFragmentTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets a fresh host with its own
     * store and activity.
     */
    private val host = BattleHudHost()

    /**
     * Runs before each test so the screen finds the control settings, the HUD service and
     * AndroidInput in the registry when it opens.
     */
    @Before
    fun registerBattleServices() = host.registerBattleServices()

    /**
     * Unregisters the host's services from the process-wide registry so the next test starts
     * without them.
     */
    @After
    fun stop() = host.stop()

    /**
     * Puts the battle into the store before the fragment is shown, so the screen opens with its
     * mode, score limit 20 and a started round already set.
     */
    private fun openBattle(mode: BattleMode): BattleFragment {
        host.dispatch(BattleStatisticsAction.Init(remainingTime = 600, battleName = "map", scoreLimit = 20))
        host.dispatch(BattleStatisticsAction.SetBattleMode(mode))
        host.dispatch(BattleStatisticsAction.StartRound)
        return host.show(BattleFragment())
    }

    @Test
    fun aTeamBattleShowsBothTeamsScoresAndTheDropButtonWhileTheFlagIsCarried() {
        val battle = openBattle(BattleMode.CTF)
        val children = battle.childFragmentManager
        // A CTF battle fills the stats frame with the team panel.
        assertTrue(children.findFragmentById(R.id.battle_stats_frame) is TeamBattleStatFragment)

        host.dispatch(BattleStatisticsAction.UpdateScore(BattleTeam.BLUE, 3))
        host.dispatch(BattleStatisticsAction.UpdateScore(BattleTeam.RED, 2))

        // The blue score 3 shows in the left panel and the red score 2 in the right.
        val blue = children.findFragmentById(R.id.left)!!.requireView()
        val red = children.findFragmentById(R.id.right)!!.requireView()
        assertEquals("3", blue.findViewById<TextView>(R.id.score).text.toString())
        assertEquals("2", red.findViewById<TextView>(R.id.score).text.toString())

        val dropButton = battle.requireView().findViewById<ImageView>(R.id.drop_button)
        // The drop button stays hidden until the store says the flag is taken.
        assertEquals(View.GONE, dropButton.visibility)
        host.dispatch(BattleStatisticsAction.SetFlagTaken(true))
        assertEquals(View.VISIBLE, dropButton.visibility)
        assertEquals(R.drawable.drop_flag_button, shadowOf(dropButton.drawable).createdFromResId)
    }

    @Test
    fun tappingTheDropButtonPressesAndReleasesTheDropFlagActionOfTheGameInput() {
        // The default mappings go into the same Input that the host hands to AndroidInput, before
        // the drop binding is added.
        DefaultInputMappings.apply(host.input)
        val presses = mutableListOf<Boolean>()
        host.input.addActionBinding(Input.GameActionBinding(GameAction.DROP_FLAG) { presses += it.isPressed })
        val battle = openBattle(BattleMode.CTF)
        host.dispatch(BattleStatisticsAction.SetFlagTaken(true))

        battle.requireView().findViewById<View>(R.id.drop_button).performClick()
        // The click reaches the game input through the main looper, so idle runs it, and
        // processInput then hands the press and the release to the binding.
        host.idle()
        host.input.processInput()

        // One tap gives a press and then a release, in that order.
        assertEquals(listOf(true, false), presses)
    }

    @Test
    fun aFreeForAllBattleShowsTheScoreLimitAndThePlayersTable() {
        val battle = openBattle(BattleMode.DM)
        val children = battle.childFragmentManager
        assertTrue(children.findFragmentById(R.id.battle_stats_frame) is DMBattleStatFragment)

        val limit = children.findFragmentById(R.id.right)!!.requireView()
        // In free-for-all the right panel shows the score limit, 20 from Init.
        assertEquals("20", limit.findViewById<TextView>(R.id.score).text.toString())
        val statsBackground = battle.requireView().findViewById<View>(R.id.battle_stats_bg)
        // The players table background stays hidden until ShowBattleStat is dispatched.
        assertEquals(View.GONE, statsBackground.visibility)
        host.dispatch(BattleStatisticsAction.ShowBattleStat)
        assertEquals(View.VISIBLE, statsBackground.visibility)
    }

    @Test
    fun theMenuButtonOpensTheBattleMenuWhichPausesTheBattleUntilATapOutsideClosesIt() {
        val battle = openBattle(BattleMode.TDM)
        val menu = battle.childFragmentManager.findFragmentById(R.id.battle_menu) as BattleMenuFragment
        assertEquals(View.GONE, menu.requireView().visibility)

        battle.requireView().findViewById<View>(R.id.battle_menu_button).performClick()
        host.idle()

        assertEquals(View.VISIBLE, menu.requireView().visibility)
        // host.actions holds every reduced action, so opening the menu must have dispatched
        // ActivatePause.
        assertTrue(host.actions.contains(BattlePauseActions.ActivatePause))
        // A tap outside closes the menu at once, without idle, and the last action reduced is
        // DeactivatePause.
        menu.requireView().findViewById<View>(R.id.menu_outside).performClick()
        assertEquals(View.GONE, menu.requireView().visibility)
        assertEquals(BattlePauseActions.DeactivatePause, host.actions.last())
    }

    @Test
    fun theSupplySelectorShowsWhenTheSettingAsksForIt() {
        val battle = openBattle(BattleMode.TDM)
        val selector = battle.requireView().findViewById<View>(R.id.selectSupplyButton)
        assertEquals(View.GONE, selector.visibility)

        // The selector follows the supplies button setting in the store.
        host.dispatch(ControlSettingsActions.SuppliesButtonChanged(true))

        assertEquals(View.VISIBLE, selector.visibility)
    }

    @Test
    fun applyingCameraSegmentsWithNonNumericTextKeepsTheSegments() {
        // The camera settings come from the InternalControlSettings that registerBattleServices
        // put in the registry; their UI is turned on before the screen opens.
        val camera = OSGi.instance.getService(InternalControlSettings::class).camera
        camera.isUiEnabled = true
        // The current segments object is kept so its identity can be compared after apply.
        val segments = camera.segments
        val settings = openBattle(BattleMode.DM).childFragmentManager.findFragmentById(R.id.horizontalControlFragment)!!.requireView()

        // In "1,a,2" one part is not a number, and after apply the camera must still hold the very
        // same segments object.
        settings.findViewById<EditText>(R.id.segments).setText("1,a,2")
        settings.findViewById<View>(R.id.applyHcsButton).performClick()
        host.idle()

        assertSame(segments, camera.segments)
    }
}
