package tanks.client.html5.mobile.lobby.components.system

import com.obraro.mobile.BattleOnHost
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.R
import com.obraro.mobile.dropLeftoverServices
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The balancer of the stand-in game server (the `obraro.balancer` setting) names the client
 * builds it supports: a range that leaves this build out asks the player to update. (Every other
 * program test starts through it with a range that holds the build, and connects.)
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// A sandbox of its own: the program starts once in each (see BattleOnHost).
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class], instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.system"])
class UpdateApplicationTest {

    private val program = BattleOnHost(mapOf("balancer.minSupportedAndroidVersion" to "20990101"))

    @Before
    fun dropLeftovers() {
        dropLeftoverServices()
    }

    @After
    fun stop() {
        program.stop()
    }

    @Test
    fun aBuildOlderThanTheBalancerSupportsIsAskedToUpdate() {
        program.toEntrance("UpdateApplicationDialogFragment")
        assertTrue(program.host.shownView(R.id.update_application_button) != null)
    }
}
