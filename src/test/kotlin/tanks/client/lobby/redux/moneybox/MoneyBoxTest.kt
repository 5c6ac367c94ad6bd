package tanks.client.lobby.redux.moneybox

import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.R
import com.obraro.mobile.awaitTexts
import com.obraro.mobile.clickWhenShown
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The money box against the stand-in game server: Home's money box button shows the current box's
 * crystals, coins and fullness, and opens the box's dialog with its content and price.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The instrumented package has no program classes, whose clock calls would be the sandbox's.
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class], instrumentedPackages = ["tanks.client.lobby.redux.moneybox.content"])
class MoneyBoxTest : ProgramTest() {

    /**
     * saver's box (start data: 450 crystals and 25 coins of 1 000 crystals, opened for 2.99 EUR)
     * shows on Home at 45 %; its dialog lists the crystals and coins, and once closed the button stays.
     */
    @Test
    fun homesMoneyBoxButtonOpensTheBoxWithItsContent() {
        program.logIn("saver")
        val host = program.host
        host.awaitTexts("Money box", "450", "25", "45%")
        assertTrue("the money box shows no image", host.shownView(R.id.money_box_bg)!!.height > 0)
        host.clickText("Money box")
        host.awaitTexts(host.activity.getString(R.string.moneybox_contains_title), "\u00d7450", "\u00d725", "2.99 EUR", "23h 59m")
        // Its panel takes a touch on its words, which Home's menu no longer lies under.
        host.click(R.id.hint)
        // The dim around it takes a touch: Home's Turrets under it opens no garage.
        val home = host.screenName()
        host.tap(R.id.turretsButton)
        assertFalse("a touch on the dim reached Home", host.runUntil(2_000) { host.screenName() != home })

        host.click(R.id.close_button)
        assertTrue("the dialog stayed", host.runUntil(TIMEOUT_MILLIS) { host.shownView(R.id.rewards) == null })
        host.awaitTexts("450", "25", "45%")
    }

    private companion object {
        const val TIMEOUT_MILLIS = 10_000L
    }
}
