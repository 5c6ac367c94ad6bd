package tanks.client.html5.mobile.lobby.components.garage.upgrade

import android.widget.TextView
import com.obraro.mobile.HostGLES20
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

/**
 * An item's upgrade against the stand-in game server, from Home's turrets shortcut: the owned
 * turret's upgrade button opens its upgrades, whose button starts the next level's upgrade for
 * crystals; the speed-up, paid for the time left, ends it at once.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class], instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.garage.upgrade"])
class GarageUpgradeTest : ProgramTest() {

    /**
     * The Flame turret, at level 0 of 5 (start data: the first upgrade costs 100 crystals and takes
     * 10 minutes, a crystal a minute to speed up): of 1 000 crystals, the upgrade takes 100 and shows
     * its time left; the speed-up takes 10 and the turret is at level 1.
     */
    @Test
    fun anUpgradeStartsForCrystalsAndTheSpeedUpEndsIt() {
        program.logIn()
        val host = program.host
        val yes = host.activity.getString(R.string.yes)
        host.clickWhenShown("the turrets shortcut") { it.id == R.id.turretsButton }
        host.clickWhenShown("the upgrade button") { it.id == R.id.upgrade_button }
        host.awaitTexts("Flame turret", "0/5", "100")
        val upgradeTime = (host.shownView(R.id.upgrade_timer) as TextView).text.toString()

        host.click(R.id.upgrade_start_button)
        host.clickWhenShown("the confirmation") { it == host.shownViewReading(yes) }
        assertTrue("the upgrade is not running", host.runUntil(TIMEOUT_MILLIS) {
            "900" in host.shownTexts() && host.shownView(R.id.speed_up_button) != null && host.shownView(R.id.upgrade_start_button) == null
        })
        assertTrue("no time left", host.runUntil(TIMEOUT_MILLIS) {
            (host.shownView(R.id.upgrade_timer) as TextView?)?.text?.let { it.isNotEmpty() && it != upgradeTime } == true
        })

        host.click(R.id.speed_up_button)
        host.clickWhenShown("the confirmation") { it == host.shownViewReading(yes) }
        host.awaitTexts("890", "1/5", timeoutMillis = TIMEOUT_MILLIS)
        assertTrue("the next upgrade is not offered", host.runUntil(TIMEOUT_MILLIS) { host.shownView(R.id.upgrade_start_button) != null })

        // Home, then the garage again: the turret is still at level 1 (the stand-in loads it anew).
        host.clickText("Home")
        host.clickWhenShown("the turrets shortcut") { it.id == R.id.turretsButton }
        host.clickWhenShown("the upgrade button") { it.id == R.id.upgrade_button }
        host.awaitTexts("Flame turret", "1/5", timeoutMillis = TIMEOUT_MILLIS)
    }

    private companion object {
        const val TIMEOUT_MILLIS = 10_000L
    }
}
