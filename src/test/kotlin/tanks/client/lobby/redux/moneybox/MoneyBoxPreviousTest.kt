package tanks.client.lobby.redux.moneybox

import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.R
import com.obraro.mobile.awaitTexts
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The previous money box against the stand-in game server: a box left from the last period is
 * offered on Home's first showing, with its content and price; closed, it is given up.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The instrumented package has no program classes, whose clock calls would be the sandbox's.
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class], instrumentedPackages = ["tanks.client.lobby.redux.moneybox.previous"])
class MoneyBoxPreviousTest : ProgramTest(
        // saver's last box held 300 crystals and 10 coins.
        mapOf("moneyBox.previous" to "10,300")) {

    /** Home offers the last box (1.99 EUR) by itself; closed, it is gone and the current box's button shows. */
    @Test
    fun homeOffersThePreviousBoxOnceAndItsCloseGivesItUp() {
        program.logIn("saver")
        val host = program.host
        host.awaitTexts(host.activity.getString(R.string.moneybox_open_last_chanse), "\u00d7300", "\u00d710", "1.99 EUR")

        host.click(R.id.close_button)
        assertTrue("the dialog stayed", host.runUntil(TIMEOUT_MILLIS) { host.shownView(R.id.rewards) == null })
        host.awaitTexts("450", "25", "45%")
    }

    private companion object {
        const val TIMEOUT_MILLIS = 10_000L
    }
}
