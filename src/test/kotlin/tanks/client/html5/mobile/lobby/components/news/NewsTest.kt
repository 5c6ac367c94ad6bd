/*
 * Logs in through the program set up by ProgramTest, opens the communicator from the main menu,
 * clicks a news item and expects its title and text to be shown.
 */
package tanks.client.html5.mobile.lobby.components.news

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

/** The communicator's news against the stand-in game server: the start data's item due at login. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class], instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.news.screen"])
class NewsTest : ProgramTest() {

    @Test
    fun theCommunicatorShowsTheNewsOfTheDay() {
        program.logIn()
        val host = program.host
        host.click(R.id.mm_communicator)
        // The item is matched by its view id, not by its text, so any news item shown there is
        // clicked.
        host.clickWhenShown("the communicator's news") { it.id == R.id.newsItem }
        // Both the title and the body text are required.
        host.awaitTexts("Welcome", "The stand-in's news")
    }
}
