package tanks.client.html5.mobile.lobby.components.dialog.rename

import android.widget.TextView
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.R
import com.obraro.mobile.awaitTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The rename of an account the start data lets rename itself (rookie): from the top bar's rename
 * button, another user's name is reserved (a tap on the greyed Confirm keeps the dialog); a free name
 * is taken, and the top bar shows it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.dialog.rename"])
class UserRenameTest : ProgramTest() {

    @Test
    fun aReservedNameIsRefusedAndAFreeOneTaken() {
        program.logIn("rookie")
        val host = program.host
        val activity = host.activity
        assertTrue("no rename button", host.runUntil(TIMEOUT_MILLIS) { host.shownView(R.id.userRenameButton) != null })
        host.click(R.id.userRenameButton)
        assertTrue("no name field", host.runUntil(TIMEOUT_MILLIS) { host.shownView(R.id.user_name_input) != null })

        host.type(R.id.user_name_input, "alice")
        host.awaitTexts(activity.getString(R.string.user_rename_input_reserved_state))
        // A tap on the greyed Confirm falls to the dialog's box, which stays with the name typed.
        host.tap(R.id.rightButton)
        host.turnMainLooper()
        assertEquals("alice", (host.shownView(R.id.user_name_input) as? TextView)?.text?.toString())

        host.type(R.id.user_name_input, "rookie2")
        host.awaitTexts(activity.getString(R.string.user_rename_input_free_state))
        host.clickText(activity.getString(R.string.user_rename_button))
        assertTrue("the dialog stays", host.runUntil(TIMEOUT_MILLIS) { host.shownView(R.id.user_name_input) == null })
        assertTrue(host.runUntil(TIMEOUT_MILLIS) { (host.shownView(R.id.userName) as TextView?)?.text?.toString() == "rookie2" })
        assertEquals(null, host.shownView(R.id.userRenameButton))
    }

    private companion object {
        const val TIMEOUT_MILLIS = 10_000L
    }
}
