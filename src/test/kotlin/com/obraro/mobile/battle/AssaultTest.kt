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
 * Assault, chosen among the lobby's battle modes: the player attacks for red, drives to the red
 * flag, which the start data stands ahead of the spawn, takes it, and drives back to the blue
 * defenders' point behind the spawn to deliver it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["com.obraro.mobile.battle.assault"])
class AssaultTest : ProgramTest() {

    @Test
    fun theFlagDeliveredAtTheDefendersPointScoresForRed() {
        program.logIn()
        val host = program.host
        program.queueFor(R.id.bb_mode_as)
        program.awaitLanded()

        // Taken: the HUD offers to drop it.
        assertTrue("the flag was not taken", program.drive(forward = true) { host.shownView(R.id.drop_button) != null })
        assertTrue("the flag was not delivered", program.drive(forward = false) { "The flag was delivered" in host.shownTexts() })
        assertTrue("red did not score", host.runUntil(5_000) {
            host.shownView(R.id.drop_button) == null && host.shownViews().any { it.id == R.id.score && (it as TextView).text == "1" }
        })
    }
}
