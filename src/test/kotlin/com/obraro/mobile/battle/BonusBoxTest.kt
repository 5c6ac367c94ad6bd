package com.obraro.mobile.battle

import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * A bonus box in the battle: the start data drops a gold box ahead of the spawn soon after the
 * battle starts; the player waits for it to land, drives into it and is told of the pickup.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["com.obraro.mobile.battle.bonus"])
class BonusBoxTest : ProgramTest(mapOf("battle.bonus.periodSeconds" to "2", "battle.bonus.kinds" to "GOLD")) {

    @Test
    fun drivingIntoTheGoldBoxTakesIt() {
        program.enter()
        program.awaitLanded()
        val host = program.host
        // The box drops 2 s after the battle starts and falls for 2 s.
        host.runUntil(4_000) { false }

        assertTrue("the box was not taken", program.drive(forward = true) { "tester took the gold box" in host.shownTexts() })
    }
}
