package com.obraro.mobile.battle

import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import android.widget.TextView
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.R
import com.obraro.mobile.onSpaces
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Control points, chosen among the lobby's battle modes: the player (blue) drives onto point A,
 * which the start data stands ahead of the spawn, and stays there until it is blue's; the held
 * point then scores for blue.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["com.obraro.mobile.battle.cp"])
class ControlPointsTest : ProgramTest() {

    @Test
    fun pointAHeldByTheTankTurnsBlueAndScores() {
        program.logIn()
        val host = program.host
        program.queueFor(R.id.bb_mode_cp)
        program.awaitLanded()

        // The player lets go of the stick as the tank reaches the point's edge, and it rolls on into it.
        assertTrue(program.drive(forward = true) { onSpaces { program.localTank()!!.getComponent(TankBodyComponent::class).body.state.position.y } > 250f })
        assertTrue("the point was not captured", host.runUntilSeen(10_000) { "Blue team captured point A" in host.shownTexts() })
        // Blue's progress shows the point's badge, and the held point scores.
        assertTrue("blue did not score", host.runUntil(10_000) {
            "A" in host.shownTexts() && host.shownViews().any { it.id == R.id.score && (it as TextView).text == "1" }
        })
    }
}
