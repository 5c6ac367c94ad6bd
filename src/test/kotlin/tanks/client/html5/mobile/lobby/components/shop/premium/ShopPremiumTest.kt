package tanks.client.html5.mobile.lobby.components.shop.premium

import android.widget.TextView
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The premium package against the stand-in game server: the top bar's premium button opens the
 * shop's premium packages, and the one bought for crystals starts the premium time the top bar shows.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class], instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.shop.premium"])
class ShopPremiumTest : ProgramTest() {

    /** The start data's three days of premium, bought for 100 of the user's 1000 crystals, show as the time left. */
    @Test
    fun aPremiumPackageBoughtShowsThePremiumTime() {
        program.logIn()
        val host = program.host
        val activity = host.activity
        assertTrue("no premium button", host.runUntil(TIMEOUT_MILLIS) { host.shownView(R.id.premiumButton) != null })
        assertNull("premium before it was bought", host.shownView(R.id.premiumTime))
        host.click(R.id.premiumButton)
        assertTrue("no premium package", host.runUntil(TIMEOUT_MILLIS) { host.shownTexts().any { it.startsWith("+ ") } })

        host.clickText(host.shownTexts().first { it.startsWith("+ ") })
        assertTrue("no confirmation", host.runUntil(TIMEOUT_MILLIS) { activity.getString(R.string.purchase_by_crystal_confirmation_title) in host.shownTexts() })
        host.clickText(activity.getString(R.string.buy_label))
        assertTrue("not bought", host.runUntil(TIMEOUT_MILLIS) { activity.getString(R.string.successful_purchase_title) in host.shownTexts() })
        host.clickText(activity.getString(R.string.ok))
        assertTrue("no premium time", host.runUntil(TIMEOUT_MILLIS) { host.shownView(R.id.premiumTime) != null })
        assertEquals("2d 23h", (host.shownView(R.id.premiumTime) as TextView).text.toString())
        assertTrue("crystals not taken", "900" in host.shownTexts())
    }

    private companion object {
        const val TIMEOUT_MILLIS = 10_000L
    }
}
