package tanks.client.lobby.models.captcha

import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.R
import com.obraro.mobile.awaitTexts
import com.obraro.mobile.clickWhenShown
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The login form's captcha against the stand-in game server (start data: the login form asks for
 * one): after a wrong password the client gets a captcha and, without Play services, answers it
 * NOT AVAILABLE itself, which the start data takes as correct; the player sees the error, and the
 * right password then enters the lobby (the stand-in lets no login in while the captcha is due).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class], instrumentedPackages = ["tanks.client.lobby.models.captcha.login"])
class CaptchaLoginTest : ProgramTest() {

    @Test
    fun afterAWrongPasswordAndTheCaptchaTheRightPasswordEntersTheLobby() {
        program.toLoginForm()
        val host = program.host
        host.type(R.id.entrance_login_user_nick, "tester")
        host.type(R.id.entrance_login_user_password, "wrong")
        host.click(R.id.entrance_login_to_user_enter_to_game)
        host.awaitTexts(host.activity.getString(R.string.entrance_login_user_not_found_error), timeoutMillis = TIMEOUT_MILLIS)
        assertNull("the login button stayed", host.shownView(R.id.entrance_login_to_user_enter_to_game))

        // The changed password clears the error and brings the button back.
        host.type(R.id.entrance_login_user_password, "secret")
        host.clickWhenShown("the login button") { it.id == R.id.entrance_login_to_user_enter_to_game }
        assertTrue("no lobby", host.runUntil(TIMEOUT_MILLIS) { host.screenName()?.startsWith("LobbyFragment") == true })
    }

    private companion object {
        const val TIMEOUT_MILLIS = 10_000L
    }
}
