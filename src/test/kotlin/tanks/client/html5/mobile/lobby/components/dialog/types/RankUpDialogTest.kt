package tanks.client.html5.mobile.lobby.components.dialog.types

import android.widget.TextView
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.R
import com.obraro.mobile.awaitTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The rank-up after a battle: the round's score passes the start data's bounds of two ranks, and
 * back on home the rank-up dialog congratulates on the new rank, then shows the garage items the
 * two ranks open, and its button closes it. The top bar's score reads against the rank's bounds.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.dialog.types.rankup"])
class RankUpDialogTest : ProgramTest() {

    @Test
    fun aRoundsScoreGivesTheRankWithTheItemsItOpens() {
        program.logIn()
        val host = program.host
        val activity = host.activity
        // The Recruit's score against Private's lowest (20).
        host.awaitTexts("0/20")
        program.queue()
        assertTrue(host.runUntil(60_000) { host.screenName()?.startsWith("BattleResultFragment") == true })
        host.click(R.id.battle_result_garage_button)

        // 50 points take the Recruit past Private (20) to Corporal (50).
        host.awaitTexts(activity.getString(R.string.rankup_dialog_title))
        assertEquals("Corporal", (host.shownView(R.id.rank_name) as TextView).text.toString())
        // The medal takes a moment to land; then a tap on it goes on.
        host.runUntil(4_000) { false }
        host.click(R.id.rank_name)
        val accept = activity.getString(R.string.rankup_dialog_accepted)
        host.awaitTexts(activity.getString(R.string.rankup_dialog_unblocked_items_title), "Medium hull", "Night paint", accept)

        host.clickText(accept)
        assertTrue("the dialog stays", host.runUntil(10_000) { accept !in host.shownTexts() })
        assertFalse("Medium hull" in host.shownTexts())
        // Corporal's bounds: 50 up to Sergeant's 120.
        assertTrue(host.shownTexts().toString(), "50/120" in host.shownTexts())
    }
}
