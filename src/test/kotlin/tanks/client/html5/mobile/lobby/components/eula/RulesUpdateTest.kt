package tanks.client.html5.mobile.lobby.components.eula

import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The rules update (RulesUpdateShowingModel) against the stand-in game server whose start data
 * says the rules changed: home shows them, and the player accepts them with the dialog's button.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class], instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.eula.rulesupdate"])
class RulesUpdateTest : ProgramTest(mapOf("rules.changed" to RULES)) {

    @Test
    fun homeShowsTheChangedRulesUntilThePlayerAcceptsThem() {
        program.logIn()
        val host = program.host
        assertTrue("no rules shown", host.runUntil(TIMEOUT_MILLIS) { RULES in host.shownTexts() })
        host.clickText(host.activity.getString(R.string.ok))
        assertTrue("the rules stay", host.runUntil(TIMEOUT_MILLIS) { RULES !in host.shownTexts() })
    }

    private companion object {
        const val TIMEOUT_MILLIS = 10_000L
        const val RULES = "Rule one: play fair."
    }
}
