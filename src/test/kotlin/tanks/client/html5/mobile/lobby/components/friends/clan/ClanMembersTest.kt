package tanks.client.html5.mobile.lobby.components.friends.clan

import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.awaitTexts
import com.obraro.mobile.clickWhenShown
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tanks.client.html5.mobile.lobby.components.R

/**
 * The clan's members against the stand-in game server: the friends panel's clan section lists the
 * start data's clan members by name, each with its presence (bob offline, dave online).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class], instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.friends.clan"])
class ClanMembersTest : ProgramTest() {

    @Test
    fun theClanSectionListsTheMembersWithTheirPresence() {
        program.logIn()
        val host = program.host
        host.clickWhenShown("the friends button") { it.id == R.id.friends_button }
        // The chosen friends tab opens its other sections.
        assertTrue("no friends tab", host.runUntil(30_000) { host.shownView(R.id.friends_menu_item1) != null })
        host.click(R.id.friends_menu_item1)
        host.awaitTexts(CLAN)
        host.clickText(CLAN)

        host.awaitTexts("bob", "dave")
        val texts = host.shownTexts()
        assertTrue("bob is not offline: $texts", texts[texts.indexOf("bob") + 1].startsWith("Offline"))
        assertEquals("dave's presence", "Online", texts[texts.indexOf("dave") + 1])
    }

    private companion object {
        const val CLAN = "Clan"
    }
}
