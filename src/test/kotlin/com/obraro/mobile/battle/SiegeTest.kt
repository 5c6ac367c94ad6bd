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
 * Siege, chosen among the lobby's battle modes: the player (blue) captures point A, the one to
 * capture first, which scores for blue and makes B the point to capture.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["com.obraro.mobile.battle.sge"])
class SiegeTest : ProgramTest() {

    @Test
    fun capturingTheActivePointScoresAndMakesTheNextOneActive() {
        program.logIn()
        val host = program.host
        program.queueFor(R.id.bb_mode_sge)
        program.awaitLanded()

        // The player lets go of the stick as the tank reaches the point's edge, and it rolls on into it.
        assertTrue(program.drive(forward = true) { onSpaces { program.localTank()!!.getComponent(TankBodyComponent::class).body.state.position.y } > 250f })
        assertTrue("B did not become the point to capture", host.runUntilSeen(10_000) { "New point to capture: B" in host.shownTexts() })
        assertTrue("blue did not score", host.runUntil(5_000) { host.shownViews().any { it.id == R.id.score && (it as TextView).text == "1" } })
    }
}
