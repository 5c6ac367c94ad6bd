package tanks.client.lobby.models.shop.discount

import alternativa.handler.PlatformHandler
import com.minofen.redux.Store
import com.minofen.redux.model.ReduxToModelGateway
import com.minofen.redux.model.ReduxToModelGatewayImpl
import android.os.Handler
import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import osgi.TanksPanelModelsBaseKtActivator
import tanks.client.lobby.models.SpacePeer
import tanks.client.lobby.redux.shop.DiscountItem
import tanks.client.lobby.redux.shop.SetupDiscountItem

/**
 * A shop object's discount, loaded into a space with its constructor data as the server sends it:
 * an enabled discount goes to the store for the shop screen, and the shop items read it through
 * the ShopDiscount adapter, as ShopItemModel does.
 */
@RunWith(RobolectricTestRunner::class)
class ShopDiscountModelTest {

    private val peer = SpacePeer()
    private lateinit var store: Store<List<SetupDiscountItem>>

    @Before
    fun start() {
        peer.start()
        // The shop reducer is still left out of the build: this store keeps the discounts the
        // models dispatch, in order.
        val ui = PlatformHandler(Handler(Looper.getMainLooper()))
        val spaces = peer.osgi.getService(PlatformHandler::class, "spaces")
        val gateway = ReduxToModelGatewayImpl<List<SetupDiscountItem>>({ spaces.post(it) }, { ui.post(it) })
        store = Store(listOf(), { action, state -> if (action is SetupDiscountItem) state + action else state },
                arrayOf(gateway::middleware))
        peer.osgi.unregisterService(ReduxToModelGateway::class)
        peer.osgi.registerService(ReduxToModelGateway::class, gateway)
        TanksPanelModelsBaseKtActivator().start()
        peer.modelRegistry.add(ShopDiscountModel())
    }

    @After
    fun stop() = peer.stop()

    @Test
    fun anEnabledDiscountReachesTheStoreAndLowersThePriceADisabledOneNeither() {
        peer.openSpace()
        peer.loadClass(MODEL_ID)
        peer.loadObject(4000, modelsWithData = 1) { writeLong(MODEL_ID); writeInt(15); writeByte(1) }
        peer.loadObject(4001, modelsWithData = 1) { writeLong(MODEL_ID); writeInt(30); writeByte(0) }

        val enabled = peer.onLoadedObject(4000) { it.adapt(ShopDiscount::class).let { d -> Pair(d.isEnabled, d.applyDiscount(200.0)) } }
        val disabled = peer.onLoadedObject(4001) { it.adapt(ShopDiscount::class).let { d -> Pair(d.isEnabled, d.applyDiscount(200.0)) } }
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(enabled.first)
        assertEquals(170.0, enabled.second, 1e-9)
        assertFalse(disabled.first)
        assertEquals(200.0, disabled.second, 1e-9)
        assertEquals(listOf(SetupDiscountItem(4000, DiscountItem(0.0, 15, 0))), store.state)
    }

    private companion object {
        const val MODEL_ID = 8458424802385151068L
    }
}
