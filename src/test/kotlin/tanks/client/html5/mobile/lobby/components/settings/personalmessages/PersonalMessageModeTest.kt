package tanks.client.html5.mobile.lobby.components.settings.personalmessages

import androidx.appcompat.widget.SwitchCompat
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
 * The personal-message mode of the game settings: each opening of the settings asks the server for
 * the account's mode, so the mode the player set shows again only if the server kept it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.settings.personalmessages"])
class PersonalMessageModeTest : ProgramTest() {

    private val host get() = program.host

    /**
     * The player turns on personal messages from friends only, leaves the settings for Home and
     * opens them again: the switch is still on once the server has answered the opening.
     */
    @Test
    fun theModeSetIsTheAccountsWhenTheSettingsOpenAgain() {
        program.logIn()
        assertTrue("no main menu", host.runUntil(TIMEOUT_MILLIS) { host.shownView(R.id.mm_settings) != null })
        host.click(R.id.mm_settings)
        val friendsOnly = friendsOnlySwitch()
        assertFalse("friends only at the start", friendsOnly.isChecked)
        host.click(friendsOnly)

        host.click(R.id.mm_home)
        assertTrue("the settings stay", host.runUntil(TIMEOUT_MILLIS) { host.shownView(R.id.settings_main_panel) == null })
        // The server's answer to the opening sets the mode; the game panel shows it when built anew
        // (its tab, chosen, takes a click once another is).
        host.click(R.id.mm_settings)
        host.runUntil(ANSWER_MILLIS) { false }
        host.clickText(host.activity.getString(R.string.settings_category_control))
        assertTrue("no control settings", host.runUntil(TIMEOUT_MILLIS) { host.shownView(R.id.switch_rotate_joystick) != null })
        assertTrue("the mode was not kept", friendsOnlySwitch().isChecked)
    }

    /** Opens the shown settings' game panel and gives its switch of personal messages from friends only. */
    private fun friendsOnlySwitch(): SwitchCompat {
        assertTrue("no settings", host.runUntil(TIMEOUT_MILLIS) { host.shownViews().any { it.id in PANELS_CONTROLS } })
        host.clickText(host.activity.getString(R.string.settings_category_game))
        assertTrue("no game settings", host.runUntil(TIMEOUT_MILLIS) { host.shownView(R.id.switch_friends_only_private_messages) != null })
        return host.shownView(R.id.switch_friends_only_private_messages) as SwitchCompat
    }

    private companion object {
        const val TIMEOUT_MILLIS = 10_000L

        /** A switch of the control panel, which opens first, and of the game panel. */
        val PANELS_CONTROLS = listOf(R.id.switch_rotate_joystick, R.id.switch_friends_only_private_messages)

        /** Ample for the stand-in's answer on this machine (it comes within milliseconds). */
        const val ANSWER_MILLIS = 2_000L
    }
}
