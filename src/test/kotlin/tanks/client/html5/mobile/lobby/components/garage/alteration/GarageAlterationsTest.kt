package tanks.client.html5.mobile.lobby.components.garage.alteration

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramHost
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.R
import com.obraro.mobile.awaitTexts
import com.obraro.mobile.clickWhenShown
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tanks.client.android.ui.components.CornerButton
import tanks.client.android.ui.components.CornerIconButton

/**
 * Alterations against the stand-in game server, from the Cannon turret's panel (the turret bought
 * first): the owned one is inserted, one is bought (and so inserted), then taken out for the
 * standard settings.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class], instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.garage.alteration"])
class GarageAlterationsTest : ProgramTest() {

    /**
     * The Cannon turret's alterations (start data): of 1 000 crystals the turret takes 300; Long
     * barrel, owned, is inserted; Heavy shells (150) is bought and is in; the standard settings take it out;
     * the hulls' tab leaves the panel.
     */
    @Test
    fun anAlterationIsInsertedBoughtAndRemoved() {
        program.logIn()
        val host = program.host
        val activity = host.activity
        val mounted = activity.getString(R.string.mounted)
        val yes = activity.getString(R.string.yes)
        host.clickWhenShown("the turrets shortcut") { it.id == R.id.turretsButton }
        host.awaitTexts("Cannon turret Mk1")
        host.clickText("Cannon turret Mk1")
        host.clickWhenShown("the turret's buy button") { it.id == R.id.purchase_button }
        host.clickWhenShown("the confirmation") { it == host.shownViewReading(yes) }
        host.awaitTexts("700", timeoutMillis = TIMEOUT_MILLIS)
        // The bought turret's one-time upgrade offer, closed and its warning confirmed.
        host.clickWhenShown("the offer's close button") { it.id == R.id.dialog_close_button }
        host.clickWhenShown("the warning's close button") { it.id == R.id.close_button }
        host.clickWhenShown("the alterations button") { it.id == R.id.garage_item_alterations_1 }
        // The list's arrows have their images' size, shown or not, once the panel has come.
        assertTrue("no arrow image", host.runUntil(TIMEOUT_MILLIS) { (host.activity.findViewById<View?>(R.id.arrow_down)?.height ?: 0) > 0 })

        host.clickWhenShown("Long barrel's button") { it.alteration(host) == 1 }
        host.awaitTexts("Long barrel")
        host.clickWhenShown("the mount button") { it.id == R.id.alteration_mount_button && it.isClickable }
        assertTrue("Long barrel is not in", host.runUntil(TIMEOUT_MILLIS) { host.alterationIn() == "Long barrel" })

        host.clickWhenShown("Heavy shells's button") { it.alteration(host) == 2 }
        host.awaitTexts("Heavy shells")
        host.clickWhenShown("the buy button") { it.id == R.id.alteration_buy_button }
        host.clickWhenShown("the confirmation") { it == host.shownViewReading(yes) }
        host.awaitTexts("550", timeoutMillis = TIMEOUT_MILLIS)

        // The purchase goes back to the turret's panel; after the offer's dialogs back leaves the alterations shown.
        if (host.shownView(R.id.garage_item_alterations_container) == null) {
            host.clickWhenShown("the alterations button") { it.id == R.id.garage_item_alterations_1 }
        }
        assertTrue("Heavy shells is not in", host.runUntil(TIMEOUT_MILLIS) { host.alterationIn() == "Heavy shells" })
        // Home, then the garage again (the Cannon turret chosen anew): its alterations button shows the inserted one's picture, not the gear.
        host.clickText("Home")
        host.clickWhenShown("the turrets shortcut") { it.id == R.id.turretsButton }
        host.awaitTexts("Flame turret", "Cannon turret Mk1")
        host.clickText("Flame turret")
        host.clickText("Cannon turret Mk1")
        host.clickWhenShown("the alterations button with Heavy shells' picture") {
            it.id == R.id.garage_item_alterations_1 && (it as CornerIconButton).getIconBitmap() != null
        }
        host.clickWhenShown("the standard settings") { it.id == R.id.garage_item_alterations_standard }
        host.clickWhenShown("the mount button") { it.id == R.id.alteration_mount_button && it.isClickable }
        assertTrue("the standard settings are not in", host.runUntil(TIMEOUT_MILLIS) {
            activity.getString(R.string.garage_alteration_standard_settings) in host.shownTexts() && mounted in host.shownTexts()
        })
        // A category's tab leaves the panel; a tap elsewhere in the garage then works.
        host.clickText(activity.getString(R.string.garage_category_button_hulls))
        host.awaitTexts("Light hull")
        host.clickText(activity.getString(R.string.garage_category_button_supplies))
        host.awaitTexts("Repair kit")
    }

    /** The place of this view among the alterations' buttons (0 the standard settings), or -1. */
    private fun View.alteration(host: ProgramHost): Int =
            (host.shownView(R.id.garage_item_alterations_container) as ViewGroup?)?.indexOfChild(this) ?: -1

    /** The alteration selected, when the mount button reads Mounted. */
    private fun ProgramHost.alterationIn(): String? =
            (shownView(R.id.alteration_name) as TextView?)?.text?.toString()
                    ?.takeIf { (shownView(R.id.alteration_mount_button) as? CornerButton)?.text?.toString() == activity.getString(R.string.mounted) }

    private companion object {
        const val TIMEOUT_MILLIS = 10_000L
    }
}
