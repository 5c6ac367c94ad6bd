package tanks.client.lobby.models.entrance

import android.app.AlarmManager
import android.content.Context
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.R
import com.obraro.mobile.exitStatusDuring
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The game server lost while the entrance shows. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["tanks.client.lobby.models.entrance.disconnect"])
class EntranceDisconnectTest : ProgramTest() {

    /**
     * The entrance unloads with its space and the connection is lost: the disconnect message
     * shows and stays (the unload's loader comes before it, whichever socket closes first), and
     * its button restarts the application.
     */
    @Test
    fun theDisconnectMessageStaysAndItsButtonRestarts() {
        program.toEntrance()
        val host = program.host
        val message = host.activity.getString(R.string.system_disconnect)
        program.stopServer()

        // Less than the 29 s after which the message's button restarts by itself.
        assertTrue("no disconnect message", host.runUntil(20_000) { message in host.shownTexts() })
        assertFalse("the message went", host.runUntil(2_000) { message !in host.shownTexts() })
        // The button reads "Restart" and the seconds left before it restarts by itself.
        val restart = host.activity.getString(R.string.restart_application)
        val button = host.shownButton(host.shownTexts().first { it.startsWith(restart) })!!

        assertEquals(0, exitStatusDuring { host.click(button) })
        val alarms = shadowOf(host.activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        assertEquals(host.activity.packageName, shadowOf(alarms.nextScheduledAlarm!!.operation).savedIntent.component!!.packageName)
    }
}
