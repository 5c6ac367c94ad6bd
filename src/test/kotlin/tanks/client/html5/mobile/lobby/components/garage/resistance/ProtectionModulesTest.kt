package tanks.client.html5.mobile.lobby.components.garage.resistance

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramHost
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.R
import com.obraro.mobile.awaitTexts
import com.obraro.mobile.clickWhenShown
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tanks.client.android.ui.components.CornerIconButton

/**
 * Protection modules against the stand-in game server, from Home's turrets shortcut and the
 * garage's category menu: one bought goes into the first free slot, an owned one is mounted into
 * the next; the slots show their protections' icons.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class], instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.garage.resistance"])
class ProtectionModulesTest : ProgramTest(
        // A fourth module, for when the three slots are full.
        mapOf("item.100403" to "RESISTANCE_MODULE,Twins module,70,1,COMMON",
                "upgrade.100403" to "3,0,50,150,0.1,0.1,TWINS_RESISTANCE:TWINS_RESISTANCE:10:20")) {

    /**
     * Of 1 000 crystals the Smoky module (50) is bought into slot 1; the owned Rail module is mounted into slot 2;
     * the Fire module (60) is bought into slot 3; the Twins module (70), bought with the slots full, is mounted by
     * its Mount and a tap on slot 1; a double tap on slot 2 unmounts the Rail module.
     */
    @Test
    fun aModuleBoughtAndAnOwnedOneMountedFillTheSlots() {
        program.logIn()
        val host = program.host
        val activity = host.activity
        program.openGarageCategory(activity.getString(R.string.garage_category_button_resistance_module))

        host.awaitTexts("Smoky module", "Rail module")
        host.buy("Smoky module")
        host.awaitTexts("950", timeoutMillis = TIMEOUT_MILLIS)
        assertTrue("the bought module is not mounted", host.runUntil(TIMEOUT_MILLIS) { host.mountedItems() == listOf("Smoky module") })

        host.clickText("Rail module")
        host.clickWhenShown("the mount button") { it.id == R.id.mount_button }
        assertTrue("the owned module is not mounted", host.runUntil(TIMEOUT_MILLIS) { host.mountedItems() == listOf("Smoky module", "Rail module") })
        assertEquals(listOf(R.drawable.smoky_resistance, R.drawable.railgun_resistance, R.drawable.protection_empty_slot), host.slotIcons())

        host.buy("Fire module")
        assertTrue("the slots are not full", host.runUntil(TIMEOUT_MILLIS) { host.mountedItems().size == 3 })
        host.buy("Twins module")
        host.awaitTexts("820", timeoutMillis = TIMEOUT_MILLIS)
        host.clickWhenShown("the mount button") { it.id == R.id.mount_button }
        // The pane asks for a slot, its arrow in sight.
        assertTrue("no arrow to the slots", host.runUntil(TIMEOUT_MILLIS) { host.shownView(R.id.select_arrow)?.getGlobalVisibleRect(Rect()) == true })
        host.clickWhenShown("slot 1") { it.id == R.id.garage_protection_slot_1 }
        assertTrue("the Twins module is not in slot 1", host.runUntil(TIMEOUT_MILLIS) {
            host.mountedItems().toSet() == setOf("Twins module", "Rail module", "Fire module")
        })
        host.doubleTap(host.shownView(R.id.garage_protection_slot_2)!!)
        assertTrue("the Rail module is mounted", host.runUntil(TIMEOUT_MILLIS) { host.mountedItems().toSet() == setOf("Twins module", "Fire module") })
        assertEquals(listOf(R.drawable.twins_resistance, R.drawable.protection_empty_slot, R.drawable.firebird_resistance), host.slotIcons())
    }

    /** Selects [module] in the list, presses its buy button and confirms. */
    private fun ProgramHost.buy(module: String) {
        clickText(module)
        clickWhenShown("the buy button") { it.id == R.id.purchase_button }
        clickWhenShown("the confirmation") { it == shownViewReading(activity.getString(R.string.yes)) }
    }

    /** The icons the three slots show. */
    private fun ProgramHost.slotIcons(): List<Int> =
            listOf(R.id.garage_protection_slot_1, R.id.garage_protection_slot_2, R.id.garage_protection_slot_3)
                    .map { (shownView(it) as CornerIconButton).iconRes }

    /** Two taps on [view]'s middle through the window, as quick as a finger's double tap. */
    private fun ProgramHost.doubleTap(view: View) {
        awaitSettled()
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        repeat(2) {
            touch(MotionEvent.ACTION_DOWN, at[0] + view.width / 2f, at[1] + view.height / 2f)
            touch(MotionEvent.ACTION_UP, at[0] + view.width / 2f, at[1] + view.height / 2f)
        }
        turnMainLooper()
    }

    /** The items whose rows in the garage's list read Mounted (each row's name stands just before it). */
    private fun ProgramHost.mountedItems(): List<String> {
        val texts = shownTexts()
        return texts.indices.filter { texts[it] == activity.getString(R.string.mounted) }.map { texts[it - 1] }
    }

    private companion object {
        const val TIMEOUT_MILLIS = 10_000L
    }
}
