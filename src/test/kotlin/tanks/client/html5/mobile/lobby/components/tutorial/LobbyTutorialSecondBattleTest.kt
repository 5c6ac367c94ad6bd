package tanks.client.html5.mobile.lobby.components.tutorial

import android.widget.ImageView
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.R
import com.obraro.mobile.awaitTexts
import com.obraro.mobile.clickWhenShown
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The lobby tutorial's second battle, its rings followed from Home for an account past the turret's
 * part (the start data's newbie at GO_TO_HOME_SCREEN_3): the supplies, the buy button (2 repair
 * kits) and the confirmation's Yes, the battle modes, control points and Play; the battle left by
 * its menu's Exit; then the quests, the main quest's prize and Home, where the ring stands on the
 * hulls.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.tutorial.secondbattle"])
class LobbyTutorialSecondBattleTest : ProgramTest(mapOf("lobbyTutorial.account.newbie" to "GO_TO_HOME_SCREEN_3")) {

    @Test
    fun theRingsLeadThroughAControlPointsBattleToTheHulls() {
        program.logIn("newbie")
        val host = program.host
        val ring = host::tapRing
        ring("the supplies")
        host.awaitTexts("Repair kit", "x5")
        // The supplies' pane gave the step's 100 crystals; the buy button's ring asks for 2 repair
        // kits at 20, and the confirmation's ring buys them.
        host.awaitCrystals(1100)
        ring("the buy button")
        host.awaitTexts(host.activity.getString(R.string.yes))
        assertTrue(host.shownTexts().any { "Repair kit x2 for" in it })
        ring("the confirmation's Yes")
        host.awaitCrystals(1060)
        host.awaitTexts("x7")

        // The battle modes' ring, then control points' (its title shown), then Play's.
        ring("the battle modes")
        ring("control points")
        host.awaitTexts(host.activity.getString(R.string.battles_mode_cp_title))
        ring("Play")
        assertTrue("no battle", host.runUntil(60_000) { host.screenName()?.startsWith("BattleFragment") == true })
        // Blue's score in the battle shows the control points' icon.
        assertTrue("no control points", host.runUntil(10_000) {
            host.shownViews().any { it is ImageView && it.drawable?.let { shadowOf(it).createdFromResId } == R.drawable.progress_cp_blue }
        })
        // The player leaves with the battle menu's Exit; Home passes the step, and the ring stands on the quests.
        host.clickWhenShown("the battle menu") { it.id == R.id.battle_menu_button && it.width > 0 }
        host.clickWhenShown("the menu's Exit") { it.id == R.id.exit_button && it.height > 0 }
        ring("the quests")
        host.awaitTexts("First steps")
        ring("the quest's prize")
        host.awaitCrystals(1260)
        ring("Home")
        // Home may still be coming in: the hulls' button is looked up on each turn.
        assertTrue("no ring on the hulls", host.runUntil(10_000) { host.ringOn(R.id.hullsButton) })
    }


}
