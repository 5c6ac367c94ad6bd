package com.obraro.mobile.battle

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
 * Capture the flag's return: alice (red) drives by the blue base, which the start data stands by
 * her, and takes the player's flag; the player's turret destroys her (auto fire) and she drops it,
 * and the player drives over the dropped flag and returns it (she stays out meanwhile; the red
 * base lies behind the player, so no delivery follows the return at once).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["com.obraro.mobile.battle.ctfreturn"])
class CaptureTheFlagReturnTest : ProgramTest(mapOf("battle.ctf.blueBase" to "0,1000", "battle.ctf.redBase" to "0,-1500",
        "battle.opponentPath.200001" to "0,1100", "battle.respawnSeconds" to "120")) {

    @Test
    fun theDroppedBlueFlagDrivenOverIsReturned() {
        program.logIn()
        val host = program.host
        program.queueFor(R.id.bb_mode_ctf)
        program.awaitLanded()

        assertTrue("alice was not destroyed", host.runUntil(30_000) { "tester  s  alice" in host.shownTexts() })
        assertTrue("the flag was not returned", program.drive(forward = true) { "tester returned the flag" in host.shownTexts() })
    }
}
