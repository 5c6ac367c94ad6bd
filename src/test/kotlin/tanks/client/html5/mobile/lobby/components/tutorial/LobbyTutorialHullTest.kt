package tanks.client.html5.mobile.lobby.components.tutorial

import android.graphics.Rect
import android.view.View
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.R
import com.obraro.mobile.awaitTexts
import com.obraro.mobile.mountedItem
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The lobby tutorial's hull part, for the newbie back on Home after the second battle's quest, at
 * the hull's rank (2) with 120 crystals, too few for the tutorial's Medium hull (300): its rings
 * lead through the crystals shop, where the tutorial gives the coins of its crystals pack, back to
 * the hull's purchase, and on to the hull's upgrade.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.tutorial.hull"])
class LobbyTutorialHullTest : ProgramTest(mapOf(
        "lobbyTutorial.account.newbie" to "GO_TO_HOME_SCREEN_4", "rank" to "2", "crystals" to "120")) {

    @Test
    fun theRingsLeadThroughTheCrystalsShopToTheHull() {
        program.logIn("newbie")
        val host = program.host
        val text = { id: Int -> host.activity.getString(id) }
        ring("Home's hulls") { host.shownView(R.id.hullsButton) }
        ring("the Medium hull's row") { host.shownViews().firstOrNull { it.tag == "100002" } }
        // Too few crystals: the purchase offers the crystals shop.
        ring("the hull's purchase") { host.shownView(R.id.purchase_button) }
        host.awaitTexts(text(R.string.garage_dialog_button_buy_crystals))
        ring("Buy crystals") { host.shownView(R.id.rightButton) }
        // The shop shows, and the tutorial gives 100 coins for the pack.
        shows(R.id.coinsValue, "150")
        ring("the crystals pack") { host.shownViews().firstOrNull { it.tag == "921009690401" } }
        host.awaitTexts(text(R.string.purchase_by_coin_confirmation_title))
        ring("the confirmation's Buy") { host.shownView(R.id.leftButton) }
        host.awaitTexts(text(R.string.successful_purchase_title))
        shows(R.id.coinsValue, "50")
        shows(R.id.crystalValue, "620")
        host.clickText(text(R.string.ok))
        // The shop's menu item goes back to the hull, which the crystals now buy.
        ring("the shop's menu item") { host.shownView(R.id.mm_shop) }
        ring("the hull's purchase") { host.shownView(R.id.purchase_button) }
        host.awaitTexts(text(R.string.yes))
        ring("the confirmation's Yes") { host.shownView(R.id.rightButton) }
        shows(R.id.crystalValue, "320")
        assertTrue("the hull is not mounted", host.runUntil(10_000) { host.mountedItem() == "Medium hull" })
        // The tutorial goes on to the hull's upgrade.
        assertTrue("no ring on Upgrade", host.runUntil(10_000) { ringOver(host.shownView(R.id.upgrade_button)) != null })
    }

    /** Waits for the ring over [target]'s shown part (the hint of the step) on a screen standing still, then taps it. */
    private fun ring(what: String, target: () -> View?) {
        val host = program.host
        var ring: View? = null
        assertTrue("no ring over $what on ${host.screenName()}: ${host.shownTexts()}", host.runUntil(30_000) {
            host.awaitSettled()
            ring = ringOver(target())
            ring != null
        })
        host.click(ring!!)
    }

    /** The ring shown over [target]'s shown part, if there is one. */
    private fun ringOver(target: View?): View? {
        val shown = Rect()
        if (target == null || !target.getGlobalVisibleRect(shown)) return null
        return program.host.shownViews().firstOrNull {
            it.id == R.id.highlighter1 && it.width > 0 && covers(it, shown.centerX() to shown.centerY())
        }
    }

    /** Waits until the top bar's [id] (coins or crystals) reads [value]. */
    private fun shows(id: Int, value: String) = assertTrue("not $value", program.host.runUntil(10_000) {
        (program.host.shownView(id) as android.widget.TextView?)?.text?.toString() == value
    })
}
