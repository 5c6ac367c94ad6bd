/*
 * Checks the battle HUD's pause overlay against dispatched pause actions. The overlay is hidden at
 * first and shows the kick countdown once a pause starts. A tap on it asks for the pause to be
 * lifted, and it hides again when the pause ends.
 */
package tanks.client.html5.mobile.hud.pause

import android.view.View
import android.widget.TextView

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

import projects.tanks.battlefield.hud.R

import tanks.client.html5.mobile.hud.BattleHudHost
import tanks.client.lobby.redux.battle.hud.BattlePauseActions

@RunWith(RobolectricTestRunner::class)
class PauseFragmentTest {

    private val host = BattleHudHost()

    @After
    fun stop() = host.stop()

    @Test
    fun autoPauseShowsTheCountdownToTheKickAndATapAsksToLiftIt() {
        val pause = host.show(PauseFragment())
        assertEquals(View.GONE, pause.requireView().visibility)

        host.dispatch(BattlePauseActions.PauseActivated(90_000))

        val view = pause.requireView()
        assertEquals(View.VISIBLE, view.visibility)
        // 90_000 ms is 90 s, one minute thirty, so the timer reads 01:30.
        assertEquals("01:30", view.findViewById<TextView>(R.id.timer).text.toString())
        view.performClick()
        assertTrue(host.actions.contains(BattlePauseActions.DeactivatePause))

        host.dispatch(BattlePauseActions.PauseDeactivated)
        // The view taken before the tap is checked again, so the fragment hides that same root
        // view.
        assertEquals(View.GONE, view.visibility)
    }
}
