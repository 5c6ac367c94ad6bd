package com.obraro.mobile.battle

import android.widget.TextView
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
 * Rugby, chosen among the lobby's battle modes: the player (blue) drives to the ball, which the
 * start data lays ahead of the spawn, takes it, and carries it on to the red goal beyond it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["com.obraro.mobile.battle.rugby"])
class RugbyTest : ProgramTest() {

    @Test
    fun theBallCarriedIntoTheRedGoalScoresForBlue() {
        program.logIn()
        val host = program.host
        program.queueFor(R.id.bb_mode_rugby)
        program.awaitLanded()

        // Taken: the HUD offers to throw it.
        assertTrue("the ball was not taken", program.drive(forward = true) { host.shownView(R.id.drop_button) != null })
        assertTrue("no goal", program.drive(forward = true) { "Blue team scores a goal" in host.shownTexts() })
        assertTrue("blue did not score", host.runUntil(5_000) {
            host.shownView(R.id.drop_button) == null && host.shownViews().any { it.id == R.id.score && (it as TextView).text == "1" }
        })
    }
}
