package tanks.client.html5.mobile.lobby.components.settings.tabs

import android.view.MotionEvent
import android.widget.SeekBar
import androidx.appcompat.widget.SwitchCompat
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.R
import com.obraro.mobile.scrollIntoSight
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Settings from the main menu, as the program starts: each category tab opens its panel, and its
 * controls move.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class], instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.settings.tabs"])
class SettingsTabsTest : ProgramTest() {

    /**
     * The control tab opens first and its switch turns; the game, graphics, sound and account tabs
     * each show their controls; the graphics quality bar dragged to its end takes the last quality.
     */
    @Test
    fun eachTabOpensAndItsControlsMove() {
        program.logIn()
        val host = program.host
        val activity = host.activity
        assertTrue("no main menu", host.runUntil(TIMEOUT_MILLIS) { host.shownView(R.id.mm_settings) != null })
        host.click(R.id.mm_settings)
        assertTrue("no control tab", host.runUntil(TIMEOUT_MILLIS) { host.shownView(R.id.switch_rotate_joystick) != null })
        val rotate = host.shownView(R.id.switch_rotate_joystick) as SwitchCompat
        val rotated = rotate.isChecked
        // The switch, below the panel's shown part, turns on a tap (it listens for its checked state, not for clicks).
        host.scrollIntoSight(rotate)
        host.click(rotate)
        assertEquals(!rotated, rotate.isChecked)

        for ((tab, control) in listOf(R.string.settings_category_game to R.id.switch_free_camera,
                R.string.settings_category_sound to R.id.seekbar_lobby_music_volume,
                R.string.settings_category_account to R.id.logout_button,
                R.string.settings_category_graphic to R.id.seekbar_graphics_quality)) {
            host.clickText(activity.getString(tab))
            assertTrue("no control of ${activity.getString(tab)}", host.runUntil(TIMEOUT_MILLIS) { host.shownView(control)?.let { it.width > 0 && it.height > 0 } == true })
        }

        // A finger drags the quality bar to its right end and lets go.
        val quality = host.shownView(R.id.seekbar_graphics_quality) as SeekBar
        val place = IntArray(2).also { quality.getLocationInWindow(it) }
        val y = place[1] + quality.height / 2f
        host.touch(MotionEvent.ACTION_DOWN, place[0] + quality.width / 2f, y)
        host.touch(MotionEvent.ACTION_MOVE, place[0] + quality.width - 1f, y)
        host.touch(MotionEvent.ACTION_UP, place[0] + quality.width - 1f, y)
        host.runUntil(500) { false }
        assertEquals(quality.max, quality.progress)
        assertEquals(quality.max, program.store.state.settings.graphicsSettings.quality.ordinal)
    }

    private companion object {
        const val TIMEOUT_MILLIS = 10_000L
    }
}
