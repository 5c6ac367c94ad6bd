package tanks.client.html5.mobile.lobby.components.system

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
 * The balancer of the stand-in game server (the `obraro.balancer` setting) names the client
 * builds it supports: a range that leaves this build out asks the player to update. (Every other
 * program test starts through it with a range that holds the build, and connects.)
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class], instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.system.update"])
class UpdateApplicationTest : ProgramTest(mapOf("balancer.minSupportedAndroidVersion" to "20990101")) {

    @Test
    fun aBuildOlderThanTheBalancerSupportsIsAskedToUpdate() {
        program.toEntrance("UpdateApplicationDialogFragment")
        assertTrue(program.host.shownView(R.id.update_application_button) != null)
    }
}
