package tanks.client.lobby.redux.moneybox

import android.widget.ImageView
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.R
import com.obraro.mobile.awaitTexts
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * A full money box against the stand-in game server: at 80 % or more Home opens the box's dialog by
 * itself, and once it is closed the button shows the full level's box and bar.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The instrumented package has no program classes, whose clock calls would be the sandbox's.
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class], instrumentedPackages = ["tanks.client.lobby.redux.moneybox.full"])
class MoneyBoxFullTest : ProgramTest(
        // saver's box holds 900 crystals of 1 000 and 25 coins.
        mapOf("moneyBox.current" to "25,900")) {

    /** The box at 90 % opens by itself; closed, its button has a box and a bar behind "90%". */
    @Test
    fun aFullBoxOpensByItselfAndShowsItsLevel() {
        program.logIn("saver")
        val host = program.host
        host.awaitTexts(host.activity.getString(R.string.moneybox_contains_title), "\u00d7900", "\u00d725")
        host.click(R.id.close_button)
        assertTrue("the dialog stayed", host.runUntil(TIMEOUT_MILLIS) { host.shownView(R.id.rewards) == null })

        host.awaitTexts("900", "25", "90%")
        assertTrue("the full box shows no image", host.shownView(R.id.money_box_bg)!!.height > 1)
        assertNotNull("the full box has no bar", (host.shownView(R.id.money_box_percent_bg) as ImageView).drawable.current)
    }

    private companion object {
        const val TIMEOUT_MILLIS = 10_000L
    }
}
