package tanks.client.html5.mobile.lobby.components.garage.buy

import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramHost
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.R
import com.obraro.mobile.awaitTexts
import com.obraro.mobile.clickWhenShown
import com.obraro.mobile.mountedItem
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The garage against the stand-in game server, from Home's turrets shortcut and the garage's
 * category menu: items bought for the start data's crystals and mounted, supplies bought by amount.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class], instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.garage.buy"])
class GarageBuyAndMountTest : ProgramTest(
        // Rank 2, so that the Medium hull is on sale.
        mapOf("rank" to "2")) {

    /**
     * Of 1 000 crystals: the Cannon turret (300) is bought and so mounted, and its upgrades offered; the Desert paint (100)
     * too, then the owned Green paint is mounted again; then 2 mines (10 each) and 3 repair kits (20 each) are paid, and counted again when the garage reopens;
     * then the Medium hull (300) is bought and mounted, and its upgrades offered for money, a tap
     * on the offer going to the store's billing, which ends unpaid.
     */
    @Test
    fun aTurretAndAPaintAreBoughtAndMountedAndSuppliesBoughtInTwoAmounts() {
        program.logIn()
        val host = program.host
        val activity = host.activity
        host.clickWhenShown("the turrets shortcut", TIMEOUT_MILLIS) { it.id == R.id.turretsButton }

        host.buy("Cannon turret Mk1", R.id.purchase_button)
        assertTrue("the turret is not mounted", host.runUntil(TIMEOUT_MILLIS) { "700" in host.shownTexts() && host.mountedItem() == "Cannon turret Mk1" })
        // The bought turret's one-time upgrade offer shows its damage.
        host.awaitTexts(activity.getString(R.string.GARAGE_DAMAGE_PROPERTY))
        // The offer, closed and its warning confirmed; a touch on the warning's words stays in its box.
        host.clickWhenShown("the offer's close button") { it.id == R.id.dialog_close_button }
        host.clickWhenShown("the warning's words") { it.id == R.id.close_warning_2 }
        host.clickWhenShown("the warning's close button") { it.id == R.id.close_button }

        host.clickText(activity.getString(R.string.garage_category_button_paints))
        host.buy("Desert paint", R.id.purchase_button)
        assertTrue("the paint is not mounted", host.runUntil(TIMEOUT_MILLIS) { "600" in host.shownTexts() && host.mountedItem() == "Desert paint" })
        host.clickText("Green paint")
        assertTrue("no mount button", host.runUntil(TIMEOUT_MILLIS) { host.shownView(R.id.mount_button)?.isClickable == true })
        host.click(R.id.mount_button)
        assertTrue("the owned paint is not mounted", host.runUntil(TIMEOUT_MILLIS) { host.mountedItem() == "Green paint" })

        host.clickText(activity.getString(R.string.garage_category_button_supplies))
        host.buy("Mine", R.id.buy_button, amount = "2")
        assertTrue("2 mines not paid", host.runUntil(TIMEOUT_MILLIS) { "580" in host.shownTexts() })
        host.buy("Repair kit", R.id.buy_button, amount = "3")
        assertTrue("3 repair kits not paid", host.runUntil(TIMEOUT_MILLIS) { "520" in host.shownTexts() })
        // The list counts what the user owns: no mine before, 5 repair kits.
        assertTrue("the supplies' counts", host.runUntil(TIMEOUT_MILLIS) { listOf("x2", "x8").all { it in host.shownTexts() } })
        // The garage opened again from Home shows the same counts.
        host.clickText("Home")
        host.clickWhenShown("the turrets shortcut", TIMEOUT_MILLIS) { it.id == R.id.turretsButton }
        host.awaitTexts(activity.getString(R.string.garage_category_button_supplies))
        host.clickText(activity.getString(R.string.garage_category_button_supplies))
        host.awaitTexts("x2", "x8")

        host.clickText(activity.getString(R.string.garage_category_button_hulls))
        host.buy("Medium hull", R.id.purchase_button)
        assertTrue("the hull is not mounted", host.runUntil(TIMEOUT_MILLIS) { "220" in host.shownTexts() && host.mountedItem() == "Medium hull" })
        // The bought hull's one-time upgrade offer shows its power and its price; a tap on the price buys
        // through the store's billing, which ends unpaid and closes the offer, the crystals untouched.
        host.awaitTexts(activity.getString(R.string.GARAGE_POWER_PROPERTY), "1.99 EUR")
        host.clickText("1.99 EUR")
        assertTrue("the offer stayed", host.runUntil(TIMEOUT_MILLIS) { activity.getString(R.string.one_time_offer_title) !in host.shownTexts() })
        assertTrue("the crystals changed", "220" in host.shownTexts())
    }

    /** Selects [item] in the list, presses its [button] ([amount] typed first, for a supply) and confirms. */
    private fun ProgramHost.buy(item: String, button: Int, amount: String? = null) {
        assertTrue("no $item", runUntil(TIMEOUT_MILLIS) { shownViewReading(item) != null })
        clickText(item)
        assertTrue("no buy button for $item", runUntil(TIMEOUT_MILLIS) { shownView(button) != null && item in shownTexts().drop(shownTexts().indexOf(item) + 1) })
        amount?.let { type(R.id.amount_input, it) }
        click(button)
        val yes = activity.getString(R.string.yes)
        assertTrue("no confirmation", runUntil(TIMEOUT_MILLIS) { shownViewReading(yes) != null })
        clickText(yes)
    }

    private companion object {
        const val TIMEOUT_MILLIS = 10_000L
    }
}
