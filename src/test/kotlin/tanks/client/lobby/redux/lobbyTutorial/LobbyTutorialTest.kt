package tanks.client.lobby.redux.lobbyTutorial

import android.view.View
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The lobby tutorial's progress as the stand-in game server gives it at login
 * (AndroidLobbyTutorialModel, from the start data's `lobbyTutorial` keys).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class], instrumentedPackages = ["tanks.client.lobby.redux.lobbyTutorial.test"])
class LobbyTutorialTest : ProgramTest() {

    /**
     * The tester has the tutorial done: home offers the shop, and no longer the tutorial's
     * supplies button (while the tutorial's state is unknown, home shows the tutorial's buttons).
     */
    @Test
    fun aPlayerWhoHasDoneTheTutorialHasTheShopOnHome() {
        program.logIn()
        val host = program.host
        val shop = host.activity.findViewById<View>(R.id.shopButton)
        assertTrue("no shop button", host.runUntil(TIMEOUT_MILLIS) { shop.isShown })
        assertFalse(host.activity.findViewById<View>(R.id.suppliesButton).isShown)
    }

    private companion object {
        const val TIMEOUT_MILLIS = 10_000L
    }
}
