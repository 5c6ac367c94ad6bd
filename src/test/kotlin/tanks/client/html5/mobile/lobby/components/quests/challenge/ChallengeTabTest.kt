package tanks.client.html5.mobile.lobby.components.quests.challenge

import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.awaitTexts
import com.obraro.mobile.clickWhenShown
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tanks.client.html5.mobile.lobby.components.R

/**
 * The challenge against the stand-in game server: its tab can be clicked only while the challenge
 * has time left, and it shows the tier the user's stars reach.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class], instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.quests.challenge.tab"])
class ChallengeTabTest : ProgramTest() {

    /** 12 stars of tiers at 5, 10 and 20: the third tier, a fifth of the way; its prizes shown, and its help. */
    @Test
    fun theChallengeTabShowsTheTierTheStarsReach() {
        program.logIn()
        val host = program.host
        host.clickWhenShown("the home's challenge banner") { it.id == R.id.event_challenge_bg }
        host.clickWhenShown("the main quests' tab") { it.tag == "MAIN" }
        host.awaitTexts("First steps")
        host.clickWhenShown("the challenge's tab") { it.tag == "CHALLENGE" }
        host.awaitTexts("Tier 3 [20%]", "×200", "×400")

        host.click(R.id.help_button)
        host.awaitTexts(host.activity.getString(R.string.quests_challenge_help))
    }
}
