package tanks.client.html5.mobile.lobby.components.dialog

import alternativa.osgi.OSGi
import alternativa.osgi.service.storage.StorageServiceAndroid
import com.minofen.redux.Store
import com.obraro.mobile.DataCenterInformation
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramHost
import com.obraro.mobile.dropLeftoverServices
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import server.StandInServer
import server.StartData
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.entrance.LoginByPasswordAction
import java.io.File

/**
 * The store's dialogs as the program shows them over its screens (DialogFragment in MainActivity),
 * against the stand-in game server.
 */
@RunWith(RobolectricTestRunner::class)
// GameInitialization starts the program once per process, and the test run is one process to each
// Robolectric sandbox: an instrumented package of its own gives this test a sandbox, and so a first
// start, apart from the other tests that start the program.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class], instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.dialog"])
class DialogFragmentTest {

    private lateinit var server: StandInServer
    private lateinit var host: ProgramHost

    @Before
    fun start() {
        dropLeftoverServices()
        server = StandInServer(StartData.read(File(StartData.DEFAULT_PATH)), 0).start()
        System.setProperty(DataCenterInformation.SERVER_PROPERTY, "127.0.0.1:${server.port}")
        // A player who has played the offline tutorial: the start goes straight to the cluster.
        StorageServiceAndroid(RuntimeEnvironment.getApplication()).storage.putBoolean("battle_tutorial_complete", true)
        host = ProgramHost.launch()
    }

    @After
    fun stop() {
        host.stop()
        server.stop()
        System.clearProperty(DataCenterInformation.SERVER_PROPERTY)
    }

    /**
     * Back pressed twice on the lobby's home screen: the home screen asks through the store's
     * dialog whether to close the app; the dialog shows over the lobby with its question and its
     * buttons, and Cancel withdraws the request and closes the dialog, the lobby staying.
     */
    @Test
    fun theCloseAppQuestionShowsOverTheLobbyAndCancelClosesIt() {
        assertTrue("no entrance", host.runUntil(TIMEOUT_MILLIS) { host.screenName()?.startsWith("EntranceFragment") == true })
        store.dispatch(LoginByPasswordAction.SetLogin("tester"))
        store.dispatch(LoginByPasswordAction.SetPassword("secret"))
        store.dispatch(LoginByPasswordAction.Login)
        assertTrue("no lobby home", host.runUntil(TIMEOUT_MILLIS) { host.screenName()?.let { it.startsWith("LobbyFragment") && "HomeFragment" in it } == true })
        val question = host.activity.getString(R.string.close_app)
        assertFalse(question in host.shownTexts())

        host.activity.onBackPressed()
        host.activity.onBackPressed()

        assertTrue("no dialog", host.runUntil(TIMEOUT_MILLIS) { question in host.shownTexts() })
        assertEquals(DialogType.CLOSE_APP, store.state.dialogState.current)
        assertTrue(store.state.applicationExit.isRequestApplicationExit)
        val cancel = host.shownButton(host.activity.getString(R.string.cancel))!!
        assertTrue(cancel.performClick())

        assertTrue("the dialog stays", host.runUntil(TIMEOUT_MILLIS) { question !in host.shownTexts() })
        assertEquals(DialogType.NONE, store.state.dialogState.current)
        assertFalse(store.state.applicationExit.isRequestApplicationExit)
        assertTrue(host.screenName()!!.let { it.startsWith("LobbyFragment") && "HomeFragment" in it })
    }

    @Suppress("UNCHECKED_CAST")
    private val store: Store<TOState>
        get() = OSGi.getInstance().getService(Store::class) as Store<TOState>

    private companion object {
        const val TIMEOUT_MILLIS = 30_000L
    }
}
