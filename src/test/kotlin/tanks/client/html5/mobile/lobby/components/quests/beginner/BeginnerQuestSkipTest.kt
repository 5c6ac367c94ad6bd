package tanks.client.html5.mobile.lobby.components.quests.beginner

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.R
import com.obraro.mobile.awaitTexts
import com.obraro.mobile.clickWhenShown
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The beginner quests' Skip (the start data's rookie): it buys the start data's skip item in the
 * store's billing, paid here by the test's own purchase, and the stand-in takes it as a step.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.quests.beginner.skip"])
class BeginnerQuestSkipTest : ProgramTest() {

    @Test
    fun aPaidSkipIsAStep() {
        program.logIn("rookie")
        val host = program.host
        val of = host.activity.getString(R.string.quest_completed_of)
        host.clickWhenShown("the home's beginner quests banner") { it.id == R.id.event_beginner_quest_bg }
        host.awaitTexts("0 $of 5")

        BillingClient.setTestPurchase(Purchase("{\"productId\":\"510101\",\"orderId\":\"order-1\",\"purchaseToken\":\"token-1\"}", ""),
                SkuDetails("{\"productId\":\"510101\",\"price_amount_micros\":990000,\"price_currency_code\":\"EUR\"}"))
        host.click(R.id.skip_button)
        // The first step's reward, 100 crystals, with it.
        host.awaitTexts("1 $of 5", "1 100")
    }
}
