package tanks.client.html5.mobile.lobby.components.lobby

import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import server.StartData
import java.io.File
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.shop.toFormattedString

/**
 * The lobby's main menu and top bar as the program places them, against the stand-in game server.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class], instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.lobby.mainmenu"])
class MainMenuTest : ProgramTest() {

    /**
     * After login the top bar reads the player's name and crystals; the menu's Battles item opens
     * the battle modes in the lobby, and its Home item brings the home screen back.
     */
    @Test
    fun theMenuOpensBattlesAndHomeUnderTheTopBar() {
        program.logIn()
        val host = program.host
        val crystals = StartData.read(File(StartData.DEFAULT_PATH)).crystals.toFormattedString()
        assertTrue("no name and crystals in the top bar", host.runUntil(TIMEOUT_MILLIS) {
            host.shownView(R.id.lobby_top_bar) != null && "tester" in host.shownTexts() && crystals in host.shownTexts()
        })

        host.click(R.id.mm_battle_modes)
        assertTrue("no battle modes", host.runUntil(TIMEOUT_MILLIS) { host.screenName()?.let { it.startsWith("LobbyFragment") && "BattlesFragment" in it } == true })

        host.click(R.id.mm_home)
        assertTrue("no home", host.runUntil(TIMEOUT_MILLIS) { host.screenName()?.let { "HomeFragment" in it && "BattlesFragment" !in it } == true })
    }

    private companion object {
        const val TIMEOUT_MILLIS = 30_000L
    }
}
