package tanks.client.lobby.models.entrance.invite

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
 * The entrance's invite (InviteEntranceModel) against the stand-in game server with the invite
 * turned on in its start data: the player types a code, and the server tells it not found, already
 * used, or free.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class], instrumentedPackages = ["tanks.client.lobby.models.entrance.invite"])
class InviteEntranceTest : ProgramTest(mapOf("invite.enabled" to "true", "invite.codes" to "WELCOME-1,USED-2:alice")) {

    /** An unknown code, then one alice used, then a free one, which lets the player on to the login. */
    @Test
    fun onlyAFreeInviteLetsThePlayerOnToTheLogin() {
        program.toEntrance()
        val host = program.host
        val activity = host.activity
        assertTrue("no invite field", host.runUntil(TIMEOUT_MILLIS) { host.shownView(R.id.invite) != null })
        // The licence agreement, over the entrance, accepted first as BattleOnHost.toLoginForm does.
        host.turnMainLooper()
        host.shownView(R.id.eula_accept)?.let { host.click(it) }

        host.type(R.id.invite, "NOPE")
        host.click(R.id.apply_invite)
        assertTrue("not found isn't told", host.runUntil(TIMEOUT_MILLIS) { activity.getString(R.string.entrance_invite_not_found) in host.shownTexts() })

        host.type(R.id.invite, "USED-2")
        host.click(R.id.apply_invite)
        assertTrue("used isn't told", host.runUntil(TIMEOUT_MILLIS) { activity.getString(R.string.entrance_invite_used, "alice") in host.shownTexts() })

        host.click(R.id.apply_invite)
        host.type(R.id.invite, "WELCOME-1")
        host.click(R.id.apply_invite)
        assertTrue("no login after a free invite", host.runUntil(TIMEOUT_MILLIS) {
            host.shownView(R.id.invite) == null && host.shownView(R.id.entrance_choose_login_by_password_button) != null
        })
    }

    private companion object {
        const val TIMEOUT_MILLIS = 10_000L
    }
}
