/*
 * Drives the re-armor popup with a store delay action and the main looper's clock. The delay shows
 * the layout with a mm:ss countdown, and the layout hides once the delay has run out.
 */
package tanks.client.html5.mobile.hud.rearmor

import android.view.View
import android.widget.TextView

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

import java.util.concurrent.TimeUnit

import projects.tanks.battlefield.hud.R

import tanks.client.html5.mobile.hud.BattleHudHost
import tanks.client.lobby.redux.battle.SetReArmorDelay

@RunWith(RobolectricTestRunner::class)
class ReArmorPopupFragmentTest {

    private val host = BattleHudHost()

    @After
    fun stop() = host.stop()

    @Test
    fun aReArmorDelayCountsDownInThePopupWhichHidesWhenItEnds() {
        val popup = host.show(ReArmorPopupFragment())
        val layout = popup.requireView().findViewById<View>(R.id.rearmorMainLayout)

        host.dispatch(SetReArmorDelay(5000))

        assertEquals(View.VISIBLE, layout.visibility)
        // 5000 ms is 5 s, shown as 00:05.
        assertEquals("00:05", popup.requireView().findViewById<TextView>(R.id.suicide_indicator_text).text.toString())
        // Moving the main looper's clock on by 5100 ms runs what the popup posted until just past
        // the 5 s delay, with 100 ms to spare.
        ShadowLooper.idleMainLooper(5100, TimeUnit.MILLISECONDS)
        assertEquals(View.GONE, layout.visibility)
    }
}
