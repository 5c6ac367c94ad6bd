package tanks.client.html5.mobile.lobby.components.quests

import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.awaitTexts
import com.obraro.mobile.clickWhenShown
import com.obraro.mobile.scrollIntoSight
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tanks.client.html5.mobile.lobby.components.R

/**
 * The quests screen against the stand-in game server, reached from the lobby's home screen: each
 * tab shows its quests from the server's start data.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class], instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.quests.screen"])
class QuestsScreenTest : ProgramTest() {

    /**
     * The screen opens once both the daily and the weekly quests have come (it waited on its
     * loader for the weekly ones); the daily tab shows one quest of each level, three in all, and
     * the done one's prize is taken, and so is the done weekly one's.
     */
    @Test
    fun eachTabShowsItsQuests() {
        program.logIn()
        val host = program.host
        host.clickWhenShown("the home's challenge banner") { it.id == R.id.event_challenge_bg }
        host.clickWhenShown("the main quests' tab") { it.tag == "MAIN" }
        host.awaitTexts("First steps", "Hunter")
        host.clickWhenShown("the daily quests' tab") { it.tag == "DAILY" }
        host.awaitTexts("Win a battle 0/1", "Destroy tanks 4/10", "Take flags 2/2")
        // The third quest, done, is the one with its prize to take (150 crystals), below the list's shown part.
        val prize = host.shownView(R.id.take_rewards_button)!!
        host.scrollIntoSight(prize)
        host.click(prize)
        host.awaitTexts("1 150")
        host.clickWhenShown("the weekly quests' tab") { it.tag == "WEEKLY" }
        host.awaitTexts("Win battles 7/7", "Destroy tanks 20/70", "Earn crystals 100/1000")
        // The done weekly quest's prize (500 crystals) is taken, and the quest leaves the list; its
        // place counts down to the next weekly quests, the stand-in's 3 days from the login.
        host.clickWhenShown("the done weekly quest's prize") { it.id == R.id.take_rewards_button && it.isClickable }
        host.awaitTexts("1 650")
        assertTrue(host.shownTexts().toString(), host.runUntil(10_000) { "Win battles 7/7" !in host.shownTexts() })
        host.awaitTexts("2d 23h")
    }
}
