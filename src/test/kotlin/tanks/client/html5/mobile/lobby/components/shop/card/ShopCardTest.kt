package tanks.client.html5.mobile.lobby.components.shop.card

import android.widget.TextView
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
 * The shop's cards against the stand-in game server: Home shows the user's shop card with its time
 * left, the shop's showcase shows the start data's cards (one with its discount), and the one bought
 * for crystals through the card's confirmation is then shown sold.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.shop.card"])
class ShopCardTest : ProgramTest() {

    /** The discounted Repair card, 80 of the user's 1000 crystals for ten repair kits, is bought once and shows sold. */
    @Test
    fun aShopCardBoughtShowsSold() {
        program.logIn()
        val host = program.host
        val activity = host.activity
        // The start data's 48 hours of a crystals discount card.
        assertTrue("no shop card on Home", host.runUntil(TIMEOUT_MILLIS) {
            (host.shownView(R.id.card_countdown) as? TextView)?.text?.startsWith("1d 23h") == true
        })
        host.click(R.id.shopButton)
        host.awaitTexts("Repair card", "×10", "-20%", "100", "80 ")
        host.clickText("Repair card")
        host.awaitTexts(activity.getString(R.string.purchase_by_crystal_confirmation_title), "Repair kit x10")
        host.click(R.id.shop_item_showcase_buy_button)
        host.awaitTexts(activity.getString(R.string.successful_purchase_title), "Repair card", "10")
        host.clickText(activity.getString(R.string.ok))
        host.awaitTexts(activity.getString(R.string.SHOP_SOLD), "920")
    }

    private companion object {
        const val TIMEOUT_MILLIS = 10_000L
    }
}
