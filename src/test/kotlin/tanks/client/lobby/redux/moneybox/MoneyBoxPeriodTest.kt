package tanks.client.lobby.redux.moneybox

import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.awaitTexts
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The money box's end against the stand-in game server: at the end the client asks for the box
 * again (its handler's clock is uptime, the end a date), and Home's button shows the new, empty box.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The instrumented package has no program classes, whose clock calls would be the sandbox's.
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class], instrumentedPackages = ["tanks.client.lobby.redux.moneybox.period"])
class MoneyBoxPeriodTest : ProgramTest(
        // saver's box lasts 8 s from the lobby's first update.
        mapOf("moneyBox.periodSeconds" to "8")) {

    /** The box of 450 crystals and 25 coins (45 %) is followed at its end by an empty one. */
    @Test
    fun atItsEndTheBoxIsFollowedByAnEmptyOne() {
        program.logIn("saver")
        val host = program.host
        host.awaitTexts("450", "25", "45%")
        host.awaitTexts("0%", timeoutMillis = 20_000)
        assertFalse("450" in host.shownTexts())
    }
}
