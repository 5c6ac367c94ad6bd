/*
 * Drives the shop's promo code field through two entries in one session, the unknown code first,
 * and checks the crystals only after the second, so any crystals shown as gained come from the
 * start data's code.
 */
package tanks.client.html5.mobile.lobby.components.shop.promo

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
 * The shop's promo code against the stand-in game server: a code it doesn't hold is not
 * activated; the start data's code is, and its crystals come with it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.shop.promo"])
class ShopPromoCodeTest : ProgramTest() {

    @Test
    fun anUnknownCodeIsNotActivatedAndTheStartDatasCodeGivesItsCrystals() {
        program.logIn()
        val host = program.host
        host.clickWhenShown("the shop button", TIMEOUT_MILLIS) { it.id == R.id.shopButton }
        // The shop button's click only starts the shop opening, so the field is polled for up to
        // the timeout before anything is typed into it.
        assertTrue("no promo code field", host.runUntil(TIMEOUT_MILLIS) { host.shownView(R.id.shop_promo_code_input) != null })

        host.type(R.id.shop_promo_code_input, "NOT-A-CODE")
        host.click(R.id.shop_promo_code_enter)
        // Waiting for this status before the next entry keeps the second code's result apart from
        // the first's.
        host.awaitTexts("NOT_ACTIVATED")

        host.type(R.id.shop_promo_code_input, "WELCOME")
        host.click(R.id.shop_promo_code_enter)
        // The top bar groups digits, so "1 100" is the start data's 1000 crystals plus the code's
        // 100.
        host.awaitTexts("ACTIVATED", "1 100")
    }

    private companion object {
        /**
         * Ten seconds, used by the waits for the shop button and the promo code field.
         */
        const val TIMEOUT_MILLIS = 10_000L
    }
}
