package tanks.client.html5.mobile.lobby.components.friends

import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.clickWhenShown
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tanks.client.html5.mobile.lobby.components.R

/**
 * Adding a friend by name against the stand-in game server: the server's uid check says whether a
 * name typed is a user's; a found one can be asked, and the field closes when the request is sent.
 * The add button is tapped at its middle, where its words lie over it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class], instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.friends.addbyname"])
class FriendAddByNameTest : ProgramTest() {

    @Test
    fun aNameOfAUserIsFoundAndAskedAnUnknownOneIsNot() {
        program.logIn()
        val host = program.host
        host.clickWhenShown("the friends button") { it.id == R.id.friends_button }
        assertTrue("no add by name", host.runUntil(30_000) { host.shownView(R.id.friend_add_button_bg) != null })
        host.click(R.id.friend_add_button_bg)

        host.type(R.id.friend_find_input, "nobody")
        assertTrue("an unknown name is not said not found", host.runUntil(30_000) { host.shownView(R.id.friend_not_found_button) != null })
        host.type(R.id.friend_find_input, "dave")
        assertTrue("a user's name is not found", host.runUntil(30_000) { host.shownView(R.id.friend_found_button) != null })

        host.click(R.id.friend_add_button_bg)
        assertTrue("the field stays open", host.runUntil(30_000) { host.shownView(R.id.friend_find_input) == null })
    }
}
