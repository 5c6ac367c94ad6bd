/*
 * Checks that a switch on SettingsFragment's game page updates both the store and persistent
 * storage. The category is dispatched before the fragment opens, the switch is clicked,
 * host.idle() runs the resulting work, and then the store's value and the value under the storage
 * key are compared with the flipped start value.
 */
package tanks.client.html5.mobile.lobby.components.settings

import alternativa.osgi.OSGi
import alternativa.osgi.service.storage.StorageService
import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tanks.client.html5.mobile.lobby.components.LobbyScreenHost
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.settings.SettingsCategory
import tanks.client.lobby.redux.settings.SettingsChangeCategory

@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {

    private val host = LobbyScreenHost()

    @Before
    fun start() = host.start()

    @After
    fun stop() = host.stop()

    /** On the game page of the settings screen, a switch changes the setting and storage keeps it. */
    @Test
    fun aGameSwitchChangesTheSettingAndStorageKeepsIt() {
        // Dispatched before opening so the fragment builds the game panel as its child, which the
        // assertion below checks.
        host.store.dispatch(SettingsChangeCategory(SettingsCategory.GAME))
        val settings = host.open(SettingsFragment())
        // Reading the start value lets the test pass whatever the default is.
        val before = host.store.state.settings.gameSettings.freeCamera
        assertTrue(settings.childFragmentManager.findFragmentById(R.id.settings_main_panel) is GameSettingsFragment)

        settings.requireView().findViewById<View>(R.id.switch_free_camera).performClick()
        host.idle()

        assertEquals(!before, host.store.state.settings.gameSettings.freeCamera)
        val storage = OSGi.instance.getService(StorageService::class).storage
        // `before` is the fallback, so a missing key returns the old value and fails the check.
        assertEquals(!before, storage.getBoolean("GameSettings::freeCamera", before))
        // Removes the stored value so later runs start from the default again.
        storage.remove("GameSettings::freeCamera")
    }
}
