package com.obraro.mobile.china.signin

import android.widget.TextView
import com.minofen.redux.ChangeListener
import com.minofen.redux.Store
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.R
import com.obraro.mobile.awaitTexts
import com.obraro.mobile.china.ChinaLauncher
import com.obraro.mobile.clickWhenShown
import java.util.Collections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.shop.FinishBillingProcessing
import tanks.client.lobby.redux.shop.MakePayment

/**
 * The China build against the stand-in game server and partner API: the entrance's vivo button
 * signs in through the vivo stand-in and the partner API (which gives the account's token), and
 * the game server (ChinaSDKEntrance) enters the lobby of the account the token names in its start
 * data.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// ChinaLauncher is the application, as the China build names it.
@Config(application = ChinaLauncher::class, qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["com.obraro.mobile.china.signin"])
class ChinaSignInTest : ProgramTest() {

    /**
     * The shop's coin pack and, after a garage purchase, the one-time offer show the partner's
     * prices (its product list, in place of the game server's EUR); the offer's purchase and then
     * the coin pack's each make the partner's order and go to vivo's billing, which ends unpaid:
     * the coins stay as they were.
     */
    @Test
    fun theVivoButtonEntersTheLobbyAndTheOfferAndACoinPackEndUnpaidThroughVivo() {
        program.signInWithVivo("player", "open-id-1", "auth-1")
        val host = program.host
        val actions = Collections.synchronizedList(ArrayList<Any>())
        program.store.subscribe(object : ChangeListener<TOState> {
            override fun onChange(store: Store<TOState>) {
                actions.add(store.lastAction!!)
            }
        })
        // The offer's price comes from the partner's list as the lobby's offers load, before any
        // shop opens.
        host.clickWhenShown("the turrets shortcut", TIMEOUT_MILLIS) { it.id == R.id.turretsButton }
        host.awaitTexts("Cannon turret Mk1")
        host.clickText("Cannon turret Mk1")
        host.clickWhenShown("the turret's buy button") { it.id == R.id.purchase_button }
        host.clickWhenShown("the confirmation") { it == host.shownViewReading(host.activity.getString(R.string.yes)) }
        host.awaitTexts(OFFER_PRICE)
        host.clickText(OFFER_PRICE)
        assertTrue("the offer's billing did not end", host.runUntil(TIMEOUT_MILLIS) { actions.any { it is FinishBillingProcessing } })
        actions.clear()
        host.clickText("Home")
        host.clickWhenShown("the shop button", TIMEOUT_MILLIS) { it.id == R.id.shopButton }
        host.awaitTexts("Coins")
        host.clickText("Coins")
        host.awaitTexts(PRICE)
        host.clickText(PRICE)
        assertTrue("the billing did not end", host.runUntil(TIMEOUT_MILLIS) { actions.any { it is FinishBillingProcessing } })
        assertTrue(actions.none { it is MakePayment })
        assertEquals("50", (host.shownView(R.id.coinsValue) as TextView).text.toString())
    }

    private companion object {
        const val TIMEOUT_MILLIS = 30_000L

        /** The partner's price of the coin pack (start data: CNY 12). */
        const val PRICE = "12.00 元"

        /** The partner's price of the purchase-of-upgrades offer (start data: CNY 15). */
        const val OFFER_PRICE = "15 元"
    }
}
