package tanks.client.html5.mobile.lobby.components.garage.resistance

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
class ProtectionModulesTest : ProgramTest() {

    /** Of 1 000 crystals the Smoky module (50) is bought into slot 1; the owned Rail module is mounted into slot 2. */
    @Test
    fun aModuleBoughtAndAnOwnedOneMountedFillTheSlots() {
        program.logIn()
        val host = program.host
        val activity = host.activity
        program.openGarageCategory(activity.getString(R.string.garage_category_button_resistance_module))

        host.awaitTexts("Smoky module", "Rail module")
        host.clickText("Smoky module")
        host.clickWhenShown("the buy button") { it.id == R.id.purchase_button }
        host.clickWhenShown("the confirmation") { it == host.shownViewReading(activity.getString(R.string.yes)) }
        host.awaitTexts("950", timeoutMillis = TIMEOUT_MILLIS)
        assertTrue("the bought module is not mounted", host.runUntil(TIMEOUT_MILLIS) { host.mountedItems() == listOf("Smoky module") })

        host.clickText("Rail module")
        host.clickWhenShown("the mount button") { it.id == R.id.mount_button }
        assertTrue("the owned module is not mounted", host.runUntil(TIMEOUT_MILLIS) { host.mountedItems() == listOf("Smoky module", "Rail module") })
        assertEquals(listOf(R.drawable.smoky_resistance, R.drawable.railgun_resistance, R.drawable.protection_empty_slot),
                listOf(R.id.garage_protection_slot_1, R.id.garage_protection_slot_2, R.id.garage_protection_slot_3)
                        .map { (host.shownView(it) as CornerIconButton).iconRes })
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
