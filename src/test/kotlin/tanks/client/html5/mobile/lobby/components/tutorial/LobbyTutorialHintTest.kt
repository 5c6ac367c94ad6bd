package tanks.client.html5.mobile.lobby.components.tutorial

import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.R
import com.obraro.mobile.awaitTexts
import com.obraro.mobile.clickWhenShown
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The lobby tutorial's hints for an account that starts it (the start data's newbie): Home's hint
 * rings the supplies, and the ring tapped opens them with the next step's hint, one hint at a time.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.tutorial.hint"])
class LobbyTutorialHintTest : ProgramTest() {

    @Test
    fun theRingTappedOpensTheSupplies() {
        program.logIn("newbie")
        val host = program.host
        host.clickWhenShown("the hint's ring") { it.id == R.id.highlighter1 && it.width > 0 }
        host.awaitTexts("Repair kit", "x5")
        assertEquals(1, host.shownViews().count { it.id == R.id.skip_button })
    }
}
