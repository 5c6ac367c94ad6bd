/*
 * Opens LoginByPasswordFragment in a LobbyScreenHost, fills its name and password fields, taps the
 * entry button and checks what the store held when the Login action went out through the gateway;
 * the host is started before each test and stopped after it.
 */
package tanks.client.html5.mobile.lobby.components.entrance

import android.view.View
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tanks.client.html5.mobile.lobby.components.LobbyScreenHost
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.entrance.LoginByPasswordAction
import tanks.client.lobby.redux.entrance.LoginByPasswordState

@RunWith(RobolectricTestRunner::class)
class LoginByPasswordFragmentTest {

    private val host = LobbyScreenHost()

    @Before
    fun start() = host.start()

    @After
    fun stop() = host.stop()

    /** The entry button sends Login with what was typed, as the login model reads it from the store. */
    @Test
    fun theEntryButtonSendsTheTypedNameAndPassword() {
        val sent = mutableListOf<LoginByPasswordState>()
        // The listener reads the store at the moment Login is published, so the list keeps the
        // state the action went out with, one entry per Login.
        host.gateway.subscribe(LoginByPasswordAction.Login::class) { sent += host.store.state.loginByPassword }
        val view = host.open(LoginByPasswordFragment()).requireView()

        view.findViewById<TextView>(R.id.entrance_login_user_nick).text = "tanker"
        view.findViewById<TextView>(R.id.entrance_login_user_password).text = "secret"
        view.findViewById<View>(R.id.entrance_login_to_user_enter_to_game).performClick()
        // The check comes after idle so that work queued by the click has run first.
        host.idle()

        // Exactly one pair must be recorded: no Login, or a second one, fails the check.
        assertEquals(listOf("tanker" to "secret"), sent.map { it.login to it.password })
    }
}
