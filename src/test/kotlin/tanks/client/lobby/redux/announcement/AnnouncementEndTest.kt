package tanks.client.lobby.redux.announcement

import android.view.ViewGroup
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
 * An announcement's end against the stand-in game server: at the end the client loads the
 * announcements again (the load is scheduled for the nearest end), and Home's previews no longer
 * show the ended one.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The instrumented package has no program classes, whose clock calls would be the sandbox's.
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class], instrumentedPackages = ["tanks.client.lobby.redux.announcement.end"])
class AnnouncementEndTest : ProgramTest(
        // "Loot boxes" ends 8 s after login; two others have ended at login, so two previews show.
        mapOf("announcementEnd.350001" to "8", "announcementEnd.350003" to "0", "announcementEnd.350004" to "0")) {

    @Test
    fun anEndedAnnouncementLeavesHome() {
        program.logIn()
        val host = program.host
        val previews = { (host.shownView(R.id.announcement_list) as? ViewGroup)?.childCount ?: 0 }
        assertTrue("no two previews", host.runUntil(30_000) { previews() == 2 })
        assertTrue("the ended announcement is still shown", host.runUntil(20_000) { previews() == 1 })
    }
}
