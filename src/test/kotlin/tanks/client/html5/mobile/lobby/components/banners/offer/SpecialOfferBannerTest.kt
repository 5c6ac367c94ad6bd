package tanks.client.html5.mobile.lobby.components.banners.offer

import android.view.ViewGroup
import com.minofen.redux.ChangeListener
import com.minofen.redux.Store
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.R
import com.obraro.mobile.awaitTexts
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.util.Collections
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.shop.MakePayment
import tanks.client.lobby.redux.shop.StartBillingProcessing

/**
 * The shop's special offer against the stand-in game server: its banner shows on Home with the
 * start data's price and sale, above the announcement previews, and a tap on it starts the store's
 * billing, which ends unpaid, and Home shows again.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class], instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.banners.offer"])
class SpecialOfferBannerTest : ProgramTest(mapOf("moneyBox.accounts" to "buyer")) {

    /**
     * The offer to buyer at 4.99 EUR, half its 9.98 EUR, shows on Home whole with the money box shown; its purchase goes to the
     * billing, which ends unpaid; Home shows again.
     */
    @Test
    fun theOffersBannerShowsOnHomeAndItsPurchaseEndsUnpaid() {
        program.logIn("buyer")
        val host = program.host
        val title = host.activity.getString(R.string.premium_pack_title)
        assertTrue("no banner", host.runUntil(TIMEOUT_MILLIS) { title in host.shownTexts() })
        assertTrue(host.shownTexts().containsAll(listOf("4.99 EUR", "9.98 EUR")))
        host.awaitTexts("45%")
        assertTrue("the banner's price has no room", host.shownView(R.id.price)!!.height > 0)
        // The banner leaves the announcement previews below it room for a whole one (the list scrolls by itself).
        val previews = host.shownView(R.id.announcement_list) as ViewGroup
        assertTrue("no room for a whole announcement", host.runUntil(TIMEOUT_MILLIS) {
            (0 until previews.childCount).any { previews.getChildAt(it).let { item -> item.top >= 0 && item.bottom <= previews.height } }
        })

        // The billing's course shows in no view: the store's actions tell it.
        val actions = Collections.synchronizedList(ArrayList<Any>())
        program.store.subscribe(object : ChangeListener<TOState> {
            override fun onChange(store: Store<TOState>) {
                actions.add(store.lastAction!!)
            }
        })
        host.click(R.id.content)
        // The billing's end closes the offer (its listener's dispatch comes before this one's).
        assertTrue("the offer stayed", host.runUntil(TIMEOUT_MILLIS) { title !in host.shownTexts() })
        assertTrue(actions.any { it is StartBillingProcessing })
        assertTrue(actions.none { it is MakePayment })
        assertFalse(program.store.state.shop.isBillingProcessing)
        // Unpaid, the offer is still there to buy.
        assertNotNull(program.store.state.specialOffers.specialOffer)
        // Home is back with its buttons, and again after the garage.
        assertTrue("Home is blank", host.runUntil(TIMEOUT_MILLIS) { (host.shownView(R.id.turretsButton)?.height ?: 0) > 0 })
        host.click(R.id.turretsButton)
        host.awaitTexts("Flame turret")
        host.clickText("Home")
        assertTrue("Home is blank after the garage", host.runUntil(TIMEOUT_MILLIS) { (host.shownView(R.id.turretsButton)?.height ?: 0) > 0 })
    }

    private companion object {
        const val TIMEOUT_MILLIS = 10_000L
    }
}
