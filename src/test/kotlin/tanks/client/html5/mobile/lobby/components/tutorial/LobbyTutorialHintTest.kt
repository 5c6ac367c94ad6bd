package tanks.client.html5.mobile.lobby.components.tutorial

import com.obraro.mobile.HostGLES20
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

/**
 * The lobby tutorial's hints for an account that starts it (the start data's newbie): Home's hint
 * rings the supplies, and each ring tapped goes on to the next step's hint, one hint at a time:
 * the supplies and their buy button; its skip pays the crystals it promises.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.tutorial.hint"])
class LobbyTutorialHintTest : ProgramTest() {

    @Test
    fun theRingsLeadThroughTheSuppliesPurchaseAndTheSkipPaysItsCrystals() {
        program.logIn("newbie")
        val host = program.host
        val ring = { what: String -> host.clickWhenShown("the ring of $what") { it.id == R.id.highlighter1 && it.width > 0 } }
        ring("the supplies")
        host.awaitTexts("Repair kit", "x5")
        assertEquals(1, host.shownViews().count { it.id == R.id.skip_button })
        // The buy button's ring opens the purchase's confirmation; the supplies' pane gave the step's
        // 100 crystals; 5 repair kits at 20 are paid.
        ring("the buy button")
        val yes = host.activity.getString(R.string.yes)
        host.awaitTexts(yes)
        crystals(1100)
        host.clickText(yes)
        crystals(1000)

        // The skip, confirmed, pays the 3 000 crystals its dialog promises.
        host.click(R.id.skip_button)
        host.awaitTexts(yes)
        host.clickText(yes)
        crystals(4000)
    }

    /** Waits until the top bar shows [count] crystals (its digits grouped: "1 100"). */
    private fun crystals(count: Int) =
        assertTrue("not $count crystals", program.host.runUntil(10_000) { program.host.shownTexts().any { it.filter(Char::isDigit) == "$count" } })
}
