package tanks.client.html5.mobile.lobby.components.shop.money

import android.widget.TextView
import com.minofen.redux.ChangeListener
import com.minofen.redux.Store
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.R
import com.obraro.mobile.awaitTexts
import com.obraro.mobile.clickWhenShown
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.util.Collections
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.shop.FinishBillingProcessing
import tanks.client.lobby.redux.shop.MakePayment
import tanks.client.lobby.redux.shop.StartBillingProcessing
import tanks.client.lobby.redux.shop.StartPaymentProcessing

/**
 * An item priced in money (the start data's coin pack, in EUR): its purchase starts the store's
 * billing, which ends unpaid, and the user's coins stay as they were.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.shop.money"])
class ShopMoneyItemTest : ProgramTest() {

    @Test
    fun aMoneyItemsPurchaseEndsUnpaid() {
        program.logIn()
        val host = program.host
        host.clickWhenShown("the shop button", TIMEOUT_MILLIS) { it.id == R.id.shopButton }
        host.awaitTexts("Coins")
        host.clickText("Coins")
        host.awaitTexts("1.99 EUR")
        // The billing's course shows in no view: the store's actions tell it.
        val actions = Collections.synchronizedList(ArrayList<Any>())
        program.store.subscribe(object : ChangeListener<TOState> {
            override fun onChange(store: Store<TOState>) {
                actions.add(store.lastAction!!)
            }
        })
        host.clickText("1.99 EUR")
        assertTrue("the billing did not end", host.runUntil(TIMEOUT_MILLIS) { actions.any { it is FinishBillingProcessing } })
        assertTrue(actions.any { it is StartBillingProcessing })
        assertTrue(actions.none { it is MakePayment || it is StartPaymentProcessing })
        assertFalse(program.store.state.shop.isBillingProcessing)
        // The coins the pack holds did not come.
        assertEquals("50", (host.shownView(R.id.coinsValue) as TextView).text.toString())
    }

    private companion object {
        const val TIMEOUT_MILLIS = 10_000L
    }
}
