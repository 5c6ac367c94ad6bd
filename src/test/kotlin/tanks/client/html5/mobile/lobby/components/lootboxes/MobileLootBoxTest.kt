package tanks.client.html5.mobile.lobby.components.lootboxes

import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.awaitTexts
import com.obraro.mobile.clickWhenShown
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tanks.client.html5.mobile.lobby.components.R

/**
 * The mobile loot box against the stand-in game server: the containers screen shows the box under
 * the id the client holds, and each opening gives the start data's crystals. Beside it, the start
 * data's gold loot box opens all at once.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class], instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.lootboxes.mobile"])
class MobileLootBoxTest : ProgramTest() {

    /**
     * Two boxes: the first opened offers to open one more (it offered 0); a tap on the opened box
     * closes it, the one box left counted again, and one more opens the second. The gold loot box's
     * two open with "Open all", a reward of 25 crystals for each, and none is left.
     */
    @Test
    fun openingOneBoxOffersTheNext() {
        program.logIn()
        val host = program.host
        host.click(R.id.mm_containers)
        host.awaitTexts("Mobile loot box", "Open")

        host.clickText("Open")
        host.awaitTexts("Open 1 more", "1 025")
        host.click(R.id.floater)
        host.awaitTexts("× 1")

        host.clickText("Open 1 more")
        host.awaitTexts("1 050")

        // The opened box tapped closes it; then Next shows the gold loot box.
        host.clickWhenShown("the opened box") { it.id == R.id.floater && it.isClickable }
        host.clickWhenShown("Next") { it.id == R.id.next_button && it.isClickable && it.height > 0 }
        host.awaitTexts("Gold loot box", "× 2", "Open all")
        host.clickText("Open all")
        host.awaitTexts("Crystals", "x2", "1 100")
        // Tapped closed, the box shows its count again, unless none is left: two fewer, none.
        host.clickWhenShown("the opened box") { it.id == R.id.floater && it.isClickable }
        assertFalse(host.shownTexts().toString(), host.shownTexts().any { it.startsWith("× ") })
    }
}
