package tanks.client.lobby.redux.shop

import android.app.Activity
import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.minofen.redux.ChangeListener
import com.minofen.redux.Store
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tanks.client.lobby.redux.MainThreadStore
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.shop.billing.GooglePlayBillingManager

/**
 * A purchase from the shop through Google Play billing, joined as the program joins it:
 * MainActivity creates the billing manager (CreateGoogleBillingManager) and the shop's buy button
 * dispatches InitiatePurchaseFlow. Nothing here has paid (the billing stand-in has no purchase set),
 * so the flow must end in the program's "not paid" path: the billing processing closes and no
 * payment starts.
 */
@RunWith(RobolectricTestRunner::class)
class GooglePlayBillingPurchaseTest {

    private val host = MainThreadStore()
    private val store: Store<TOState>
        get() = host.store

    @Before
    fun startTheStore() {
        BillingClient.clearTestPurchases()
        host.start()
    }

    @After
    fun stopTheStore() = host.stop()

    @Test
    fun anUnpaidPurchaseClosesTheBillingWithoutAPayment() {
        val actions = mutableListOf<Any>()
        store.subscribe(object : ChangeListener<TOState> {
            override fun onChange(store: Store<TOState>) {
                actions.add(store.lastAction!!)
            }
        })
        store.dispatch(CreateGoogleBillingManager(Robolectric.buildActivity(Activity::class.java).setup().get()))
        assertTrue(store.state.shop.billingManager is GooglePlayBillingManager)

        store.dispatch(InitiatePurchaseFlow(SHOP_ITEM_ID))
        assertTrue(store.state.shop.isBillingProcessing)
        // While billing runs, another press of the button starts no second purchase.
        store.dispatch(InitiatePurchaseFlow(SHOP_ITEM_ID))
        assertEquals(1, actions.count { it is StartBillingProcessing })

        // The billing connection and the purchase's outcome come on the main looper.
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(store.state.shop.isBillingProcessing)
        assertFalse(store.state.shop.isPaymentProcessing)
        assertEquals(1, actions.count { it is FinishBillingProcessing })
        assertTrue(actions.none { it is MakePayment || it is StartPaymentProcessing })
    }

    private companion object {
        const val SHOP_ITEM_ID = 7L
    }
}
