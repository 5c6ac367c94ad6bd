package tanks.client.html5.mobile.lobby.components.tutorial

import android.view.View
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.R
import com.obraro.mobile.awaitTexts
import com.obraro.mobile.clickWhenShown
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The lobby tutorial from the ring on Play (the start data's newbie has gone back home after the
 * first quest's prize): the first battle, left by the round's end, then the quests' rings: the main
 * quest's prize, the daily quest's (the battle won), the main quest's again, and Home, where the
 * next ring stands on the turrets.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.tutorial.firstbattle"])
class LobbyTutorialFirstBattleTest : ProgramTest(mapOf("lobbyTutorial.account.newbie" to "GO_TO_HOME_SCREEN_1")) {

    @Test
    fun theRingsLeadThroughTheFirstBattleToTheQuestsPrizes() {
        program.logIn("newbie")
        val host = program.host
        val activity = host.activity
        val ring = { what: String -> host.clickWhenShown("the ring of $what") { it.id == R.id.highlighter1 && it.width > 0 } }
        ring("Play")
        // The round ends at the score limit; its result offers only the way back (the tutorial hides Continue).
        assertTrue("no round's result", host.runUntil(120_000) { host.screenName()?.startsWith("BattleResultFragment") == true })
        host.click(R.id.battle_result_garage_button)
        // Home: the round's 50 points give Corporal; the rank-up is closed; the round's 100 crystals.
        host.awaitTexts(activity.getString(R.string.rankup_dialog_title))
        host.runUntil(4_000) { false }
        host.click(R.id.rank_name)
        host.awaitTexts(activity.getString(R.string.rankup_dialog_accepted))
        host.clickText(activity.getString(R.string.rankup_dialog_accepted))
        crystals(1100)

        ring("the quests")
        host.awaitTexts("First steps", "Victory")
        ring("the main quest's prize")
        crystals(1300)
        ring("the daily quests")
        host.awaitTexts("Win a battle 1/1")
        ring("the daily quest's prize")
        crystals(1350)
        ring("the main quests")
        host.awaitTexts("Victory")
        ring("the main quest's prize")
        crystals(1500)
        ring("Home")
        // Home comes in; the next ring stands on the turrets.
        assertTrue("no ring on the turrets", host.runUntil(30_000) {
            val turrets = activity.findViewById<View?>(R.id.turretsButton)
            turrets != null && host.shownViews().any { it.id == R.id.highlighter1 && it.width > 0 && near(centre(it), centre(turrets)) }
        })
    }

    /** The middle of [view] in the window. */
    private fun centre(view: View): Pair<Int, Int> {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        return at[0] + view.width / 2 to at[1] + view.height / 2
    }

    private fun near(a: Pair<Int, Int>, b: Pair<Int, Int>) = Math.abs(a.first - b.first) <= 2 && Math.abs(a.second - b.second) <= 2

    /** Waits until the top bar shows [count] crystals (its digits grouped: "1 100"). */
    private fun crystals(count: Int) =
        assertTrue("not $count crystals", program.host.runUntil(30_000) { program.host.shownTexts().any { it.filter(Char::isDigit) == "$count" } })
}
