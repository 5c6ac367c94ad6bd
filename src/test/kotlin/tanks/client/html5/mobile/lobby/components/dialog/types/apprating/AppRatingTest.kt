package tanks.client.html5.mobile.lobby.components.dialog.types.apprating

import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.awaitTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tanks.client.html5.mobile.lobby.components.R

/**
 * The app rating against the stand-in game server: after the player's first battle (the start data
 * asks after one here) the lobby shows the rating dialog, not over the next battle that the result's
 * Continue → Play goes to on the way, but back in the lobby; five stars lead to the good result, whose
 * Later closes it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.dialog.types.apprating"])
class AppRatingTest : ProgramTest(mapOf("appRating.afterBattles" to "1",
        // No rank-up in this round, whose dialog would come first.
        "rankScores" to "0")) {

    @Test
    fun fiveStarsAfterABattleLeadToTheGoodResult() {
        program.enter()
        val host = program.host
        assertTrue(host.runUntil(60_000) { host.screenName()?.startsWith("BattleResultFragment") == true })
        host.clickText(host.activity.getString(R.string.battleresult_continue))
        host.clickText(host.activity.getString(R.string.battleresult_play_button))
        assertTrue(host.runUntil(30_000) { host.screenName()?.startsWith("BattleFragment") == true })
        assertEquals("the rating over the battle", null, host.shownView(R.id.app_rating_star_button5))
        assertTrue(host.runUntil(60_000) { host.screenName()?.startsWith("BattleResultFragment") == true })
        host.click(R.id.battle_result_garage_button)
        assertTrue("no rating dialog", host.runUntil(30_000) { host.shownView(R.id.app_rating_star_button5) != null })
        host.click(R.id.app_rating_star_button5)
        val later = host.activity.getString(R.string.app_rating_good_result_later)
        host.awaitTexts(later)
        // Later closes the dialog at once.
        host.clickText(later)
        assertTrue("the rating stays", host.runUntil(10_000) { later !in host.shownTexts() && host.shownView(R.id.app_rating_star_button5) == null })
    }
}
