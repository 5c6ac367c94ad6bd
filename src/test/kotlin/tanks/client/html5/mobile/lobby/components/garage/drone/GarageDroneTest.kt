package tanks.client.html5.mobile.lobby.components.garage.drone

import com.obraro.mobile.HostGLES20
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
 * Drones against the stand-in game server, from Home's turrets shortcut and the garage's category
 * menu: the owned drone's panel mounts it; another drone bought is mounted in its place.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class], instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.garage.drone"])
class GarageDroneTest : ProgramTest() {

    /** The owned Helper drone is mounted from its panel; of 1 000 crystals the Shield drone (200) is bought and so mounted. */
    @Test
    fun theOwnedDroneIsMountedAndABoughtOneTakesItsPlace() {
        program.logIn()
        val host = program.host
        val activity = host.activity
        program.openGarageCategory(activity.getString(R.string.garage_category_button_drons))

        host.awaitTexts("Helper drone", "Shield drone")
        host.clickText("Helper drone")
        host.clickWhenShown("the mount button") { it.id == R.id.mount_button && it.isClickable }
        assertTrue("the owned drone is not mounted", host.runUntil(TIMEOUT_MILLIS) { host.mountedItem() == "Helper drone" })

        host.clickText("Shield drone")
        host.clickWhenShown("the buy button") { it.id == R.id.purchase_button }
        host.clickWhenShown("the confirmation") { it == host.shownViewReading(activity.getString(R.string.yes)) }
        assertTrue("the bought drone is not mounted", host.runUntil(TIMEOUT_MILLIS) { "800" in host.shownTexts() && host.mountedItem() == "Shield drone" })
    }

    private companion object {
        const val TIMEOUT_MILLIS = 10_000L
    }
}
