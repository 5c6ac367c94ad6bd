package tanks.client.html5.mobile.lobby.components.dialog.apprating

import com.obraro.mobile.BattleOnHost
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.R
import com.obraro.mobile.awaitTexts
import com.obraro.mobile.dropLeftoverServices
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app rating after a battle: back on home from the start data's first finished round, the
 * rating's stars show; two stars lead to the low rating's page, whose button closes it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// A sandbox of its own: the program starts once in each (see BattleOnHost).
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.dialog.apprating"])
class AppRatingTest {

    // One rank for every score: no rank-up dialog comes before the rating's.
    private val battle = BattleOnHost(mapOf("rankScores" to "0"))

    @Before
    fun dropLeftovers() {
        dropLeftoverServices()
    }

    @After
    fun stop() {
        battle.stop()
    }

    @Test
    fun aFinishedRoundBringsTheRatingAndALowOneClosesIt() {
        battle.enter()
        val host = battle.host
        val activity = host.activity
        assertTrue(host.runUntil(60_000) { host.screenName()?.startsWith("BattleResultFragment") == true })
        host.click(R.id.battle_result_garage_button)

        assertTrue("no rating", host.runUntil(TIMEOUT_MILLIS) { host.shownView(R.id.app_rating_star_button2) != null })
        host.click(R.id.app_rating_star_button2)
        val close = activity.getString(R.string.app_rating_bad_result_close_button)
        host.awaitTexts(close)
        host.clickText(close)
        assertTrue("the rating stays", host.runUntil(TIMEOUT_MILLIS) { close !in host.shownTexts() && host.shownView(R.id.app_rating_star_button2) == null })
    }

    private companion object {
        const val TIMEOUT_MILLIS = 10_000L
    }
}
