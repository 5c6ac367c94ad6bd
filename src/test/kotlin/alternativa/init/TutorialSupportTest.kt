package alternativa.init

import com.obraro.mobile.dropLeftoverServices
import alternativa.engine3d.android.GLSurfaceViewRenderer
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.osgi.OSGi
import alternativa.osgi.service.storage.StorageServiceAndroid
import com.minofen.redux.model.ReduxToModelGateway
import com.obraro.mobile.DataCenterInformation
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramHost
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.BattleTutorialActions
import java.net.InetAddress
import java.net.ServerSocket

/**
 * The offline battle tutorial as GameInitialization plays it on a first start: from the app's
 * assets, before the program reaches for the game server.
 */
@RunWith(RobolectricTestRunner::class)
// GameInitialization starts the program once per process, and the test run is one process to each
// Robolectric sandbox: an instrumented package of its own gives this test a sandbox, and so a first
// start, apart from MainActivityTest's.
@Config(shadows = [HostGLES20::class], instrumentedPackages = ["alternativa.init"])
class TutorialSupportTest {

    @Before
    fun dropLeftovers() {
        dropLeftoverServices()
    }

    @After
    fun clearServerSetting() {
        System.clearProperty(DataCenterInformation.SERVER_PROPERTY)
    }

    /**
     * A first start (no stored tutorial completion) shows the battle screen with the tutorial; the
     * tutorial's world, built from the assets' map and tank models, ticks and moves its tanks.
     * Completing the tutorial stores it as complete and ends the battle, and the start goes on
     * towards the game server.
     */
    @Test
    fun aFirstStartPlaysTheTutorialBattleFromTheAssetsUntilItIsComplete() {
        // Nobody listens on this port: the start after the tutorial can't reach the cluster.
        val freePort = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        System.setProperty(DataCenterInformation.SERVER_PROPERTY, "127.0.0.1:$freePort")
        val storage = StorageServiceAndroid(RuntimeEnvironment.getApplication()).storage

        val host = ProgramHost.launch()

        assertTrue(host.runUntil(60_000) {
            host.screenName()?.let { it.startsWith("BattleFragment") && "BattleTutorialFragment" in it } == true &&
                battleRenderer() != null
        })
        val scene = sceneOf(battleRenderer()!!)
        val before = positions(scene)
        assertTrue(host.runUntil(30_000) {
            val now = positions(scene)
            now.any { (shown, position) -> before[shown]?.let { it != position } == true }
        })

        // What the Skip dialog's yes does (the lobby's dialog is hosted on no screen yet).
        gateway().dispatch(BattleTutorialActions.CompleteTutorial())
        assertTrue(host.runUntil(30_000) { host.screenName()?.startsWith("BattleFragment") == false })
        assertTrue(storage.getBoolean("battle_tutorial_complete", false))
        host.stop()
    }

    @Suppress("UNCHECKED_CAST")
    private fun gateway() = OSGi.instance.getService(ReduxToModelGateway::class) as ReduxToModelGateway<TOState>

    private fun battleRenderer(): GLSurfaceViewRenderer? = gateway().store.state.battleViewState.renderer

    /** The root of the scene that the battle screen draws. */
    private fun sceneOf(renderer: GLSurfaceViewRenderer): Object3DContainer =
        GLSurfaceViewRenderer::class.java.getDeclaredField("sceneRoot")
            .apply { isAccessible = true }.get(renderer) as Object3DContainer

    /** Where each object of the scene stands now. */
    private fun positions(scene: Object3DContainer): Map<Object3D, List<Float>> {
        val positions = HashMap<Object3D, List<Float>>()
        scene.processChildrenHierarchy { positions[it] = listOf(it.x, it.y, it.z) }
        return positions
    }
}
