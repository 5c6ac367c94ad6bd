package com.obraro.mobile.battle

import android.widget.TextView
import com.obraro.mobile.BattleOnHost
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Rugby, chosen among the lobby's battle modes: the player (blue) drives to the ball, which the
 * start data lays ahead of the spawn, takes it, and carries it on to the red goal beyond it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// A Config of its own gives this test a sandbox, and so a start of the program, of its own.
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["com.obraro.mobile.battle.rugby"])
class RugbyTest {

    private val battle = BattleOnHost()

    @After
    fun stop() {
        battle.stop()
    }

    @Test
    fun theBallCarriedIntoTheRedGoalScoresForBlue() {
        battle.logIn()
        val host = battle.host
        host.click(R.id.mm_battle_modes)
        assertTrue(host.runUntil(10_000) { host.shownView(R.id.bb_mode_rugby) != null })
        host.click(R.id.bb_mode_rugby)
        host.click(R.id.button_play)
        battle.awaitLanded()

        // Taken: the HUD offers to throw it.
        assertTrue("the ball was not taken", battle.drive(forward = true) { host.shownView(R.id.drop_button) != null })
        assertTrue("no goal", battle.drive(forward = true) { "Blue team scores a goal" in host.shownTexts() })
        assertTrue("blue did not score", host.runUntil(5_000) {
            host.shownView(R.id.drop_button) == null && host.shownViews().any { it.id == R.id.score && (it as TextView).text == "1" }
        })
    }
}
