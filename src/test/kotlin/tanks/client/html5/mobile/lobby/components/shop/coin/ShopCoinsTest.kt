package tanks.client.html5.mobile.lobby.components.shop.coin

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
 * The shop against the stand-in game server: it opens from home once the user's payment country
 * is known (UserCountryModel), and sells an item priced in coins for the user's coins.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class], instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.shop.coin.screen"])
class ShopCoinsTest : ProgramTest() {

    /**
     * The start data's 50 coins buy one loot box at 30 coins; the 20 left are too few for a
     * second, and the shop offers coins instead.
     */
    @Test
    fun aLootBoxBoughtForCoinsLeavesTooFewForASecond() {
        program.logIn()
        val host = program.host
        val activity = host.activity
        val lootBox = "1 " + activity.getString(R.string.gold_box_one)
        host.clickWhenShown("the shop button", TIMEOUT_MILLIS) { it.id == R.id.shopButton }
        // The showcase opens on the shop's cards: the player goes to the loot boxes by their tab.
        host.awaitTexts(LOOT_BOXES, timeoutMillis = TIMEOUT_MILLIS)
        host.clickText(LOOT_BOXES)
        assertTrue("no showcase", host.runUntil(TIMEOUT_MILLIS) { lootBox in host.shownTexts() })

        host.clickText(lootBox)
        assertTrue("no confirmation", host.runUntil(TIMEOUT_MILLIS) { activity.getString(R.string.purchase_by_coin_confirmation_title) in host.shownTexts() })
        host.clickText(activity.getString(R.string.buy_label))
        val bought = activity.getString(R.string.successful_purchase_title)
        assertTrue("not bought", host.runUntil(TIMEOUT_MILLIS) { bought in host.shownTexts() })
        host.clickText(activity.getString(R.string.ok))

        host.clickText(lootBox)
        assertTrue("no offer of coins", host.runUntil(TIMEOUT_MILLIS) { activity.getString(R.string.buy_coin_title) in host.shownTexts() })
        assertFalse(bought in host.shownTexts())
    }

    private companion object {
        const val TIMEOUT_MILLIS = 10_000L

        /** The start data's name of the shop's loot boxes category. */
        const val LOOT_BOXES = "Loot boxes"
    }
}
