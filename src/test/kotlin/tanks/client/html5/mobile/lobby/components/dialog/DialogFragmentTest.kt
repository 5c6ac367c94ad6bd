package tanks.client.html5.mobile.lobby.components.dialog

import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.dialog.DialogType

/**
 * The store's dialogs as the program shows them over its screens (DialogFragment in MainActivity),
 * against the stand-in game server.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class], instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.dialog.fragment"])
class DialogFragmentTest : ProgramTest() {

    /**
     * Back pressed twice on the lobby's home screen: the home screen asks through the store's
     * dialog whether to close the app; the dialog shows over the lobby with its question and its
     * buttons, and Cancel withdraws the request and closes the dialog, the lobby staying; so does
     * the back key.
     */
    @Test
    fun theCloseAppQuestionShowsOverTheLobbyAndCancelClosesIt() {
        program.logIn()
        val host = program.host
        assertTrue("no lobby home", host.runUntil(TIMEOUT_MILLIS) { host.screenName()?.let { it.startsWith("LobbyFragment") && "HomeFragment" in it } == true })
        val question = host.activity.getString(R.string.close_app)
        assertFalse(question in host.shownTexts())

        host.activity.onBackPressed()
        host.activity.onBackPressed()

        assertTrue("no dialog", host.runUntil(TIMEOUT_MILLIS) { question in host.shownTexts() })
        assertEquals(DialogType.CLOSE_APP, program.store.state.dialogState.current)
        assertTrue(program.store.state.applicationExit.isRequestApplicationExit)
        host.click(host.shownButton(host.activity.getString(R.string.cancel))!!)

        assertTrue("the dialog stays", host.runUntil(TIMEOUT_MILLIS) { question !in host.shownTexts() })
        assertEquals(DialogType.NONE, program.store.state.dialogState.current)
        assertFalse(program.store.state.applicationExit.isRequestApplicationExit)
        assertTrue(host.screenName()!!.let { it.startsWith("LobbyFragment") && "HomeFragment" in it })

        // Left by the back key, the question is asked again by a later double back. The two presses
        // come at once (a slow host's turn of the looper may outlast the 2 s between them), again
        // while the dialog just closed still takes them.
        repeat(2) {
            assertTrue("not asked again", host.runUntil(TIMEOUT_MILLIS) {
                repeat(2) { if (!program.store.state.applicationExit.isRequestApplicationExit) host.activity.onBackPressed() }
                question in host.shownTexts()
            })
            host.activity.onBackPressed()
            assertTrue("the dialog stays", host.runUntil(TIMEOUT_MILLIS) { question !in host.shownTexts() })
        }
    }

    private companion object {
        const val TIMEOUT_MILLIS = 30_000L
    }
}
