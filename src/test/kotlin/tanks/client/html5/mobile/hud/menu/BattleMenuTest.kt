package tanks.client.html5.mobile.hud.menu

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

/** The battle's menu, opened from the HUD, and what it leaves behind. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["tanks.client.html5.mobile.hud.menu.battlemenu"])
class BattleMenuTest : ProgramTest() {

    /** Menu > Exit returns to the lobby, and the next battle opens with its menu closed. */
    @Test
    fun theNextBattleOpensWithTheMenuClosed() {
        program.enter()
        val host = program.host
        val exit = host.activity.getString(R.string.hud_exit_button)
        host.click(R.id.battle_menu_button)
        assertTrue("no menu", host.runUntil(TIMEOUT_MILLIS) { host.shownButton(exit) != null })

        host.click(host.shownButton(exit)!!)
        assertTrue("no lobby", host.runUntil(TIMEOUT_MILLIS) { host.screenName()?.let { it.startsWith("LobbyFragment") && "HomeFragment" in it } == true })
        // The queue takes no second request within 5 s of the first (MatchmakingQueueModel).
        host.runUntil(5_000) { false }
        program.queue()
        assertFalse("the menu shows", host.runUntil(3_000) { host.shownButton(exit) != null })
    }

    private companion object {
        const val TIMEOUT_MILLIS = 30_000L
    }
}
