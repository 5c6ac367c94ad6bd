/*
 * Drives the whole program from the login form: it confirms the Remember me tick is shown, taps
 * the box to clear it, logs in with typed credentials, waits for the lobby and then checks that
 * EntranceHashStorage holds no entrance hash.
 */
package tanks.client.html5.mobile.lobby.components.entrance

import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.entrance.EntranceHashStorage

/**
 * The entrance's Remember me, ticked at first: a tap unticks it, and the login that follows leaves
 * the account unremembered, so the next start asks for the password again.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.entrance.rememberme"])
class RememberMeTest : ProgramTest() {

    @Test
    fun anUntickedRememberMeLeavesTheAccountUnremembered() {
        program.toLoginForm()
        val host = program.host
        // The tick's image view is shown only while the box is ticked, so a null view after the
        // tap stands for unticked.
        assertNotNull("no tick", host.shownView(R.id.checkbox_image))
        host.click(R.id.checkbox_button)
        assertNull("the tick stays", host.shownView(R.id.checkbox_image))

        host.type(R.id.entrance_login_user_nick, "tester")
        host.type(R.id.entrance_login_user_password, "secret")
        host.click(R.id.entrance_login_to_user_enter_to_game)
        // The lobby fragment appearing within 30 seconds shows the login went through, so the
        // stored hash is checked only once it has finished.
        assertTrue("no lobby", host.runUntil(30_000) { host.screenName()?.startsWith("LobbyFragment") == true })
        assertFalse("the account is remembered", EntranceHashStorage.hasEntranceHash())
    }
}
