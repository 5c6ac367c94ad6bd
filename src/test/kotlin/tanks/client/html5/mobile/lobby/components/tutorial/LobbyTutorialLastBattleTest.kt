package tanks.client.html5.mobile.lobby.components.tutorial

import android.widget.TextView
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.R
import com.obraro.mobile.awaitTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The lobby tutorial's last part, for the start data's newbie back Home for the fifth time (here one
 * that may rename itself, in a round of one kill), followed by its rings: Play for the third battle,
 * the battle result's exit back Home, the top bar's rename; then the rename dialog's Confirm, and
 * the complete dialog, whose Continue pays the crystals it promises and ends the tutorial.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.tutorial.lastbattle"])
class LobbyTutorialLastBattleTest : ProgramTest(mapOf("lobbyTutorial.account.newbie" to "GO_TO_HOME_SCREEN_5",
        "rename.accounts" to "newbie", "battle.scoreLimit" to "1")) {

    @Test
    fun theRingsLeadThroughTheLastBattleAndTheRenameToTheReward() {
        program.logIn("newbie")
        val host = program.host
        val text = { id: Int -> host.activity.getString(id) }
        val ring = host::tapRing
        host.awaitTexts(text(R.string.lobby_tutorial_start_battle_3))
        ring("Play")
        assertTrue("no battle", host.runUntil(60_000) { host.screenName()?.startsWith("BattleFragment") == true })
        // The round ends at its one kill; the result's ring stands on its exit, back Home.
        assertTrue("no result", host.runUntil(60_000) { host.screenName()?.startsWith("BattleResultFragment") == true })
        ring("the result's exit")
        assertTrue("not Home", host.runUntil(10_000) { host.screenName()?.let { it.startsWith("LobbyFragment") && "HomeFragment" in it } == true })
        host.awaitTexts(text(R.string.lobby_tutorial_choose_nickname))
        ring("the rename button")
        assertTrue("no name field", host.runUntil(10_000) { host.shownView(R.id.user_name_input) != null })
        host.type(R.id.user_name_input, "newcomer")
        host.awaitTexts(text(R.string.user_rename_input_free_state))
        val crystals = crystals()
        host.clickText(text(R.string.user_rename_button))
        // The complete dialog shows its rewards; the top bar the new name.
        host.awaitTexts(text(R.string.lobby_tutorial_complete_title), text(R.string.lobby_tutorial_complete_message), "\u00d73000", "\u00d7100")
        assertTrue(host.runUntil(10_000) { (host.shownView(R.id.userName) as TextView?)?.text?.toString() == "newcomer" })
        host.clickText(text(R.string.lobby_tutorial_complete_continue))
        assertTrue("not paid", host.runUntil(10_000) { crystals() == crystals + 3000 })
        assertTrue("the hints stay", host.runUntil(10_000) { host.shownView(R.id.skip_button) == null })
        assertEquals(null, host.shownView(R.id.userRenameButton))
    }

    /** The crystals the top bar shows (its digits grouped: "1 100"). */
    private fun crystals() = (program.host.shownView(R.id.crystalValue) as TextView).text.filter(Char::isDigit).toString().toInt()
}
