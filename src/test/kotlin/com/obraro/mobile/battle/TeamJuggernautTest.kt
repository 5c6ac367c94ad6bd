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
 * The team juggernaut mode, chosen among the lobby's battle modes: the player's tank is blue's
 * juggernaut, alice's red's; the player's tank destroys hers, and she is red's juggernaut again
 * when she comes back.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["com.obraro.mobile.battle.tjr"])
class TeamJuggernautTest : ProgramTest() {

    @Test
    fun theRedJuggernautDestroyedIsRedsJuggernautAgainWhenBack() {
        program.logIn()
        val host = program.host
        program.queueFor(R.id.bb_mode_tjr)

        assertTrue("the player is not blue's juggernaut", host.runUntilSeen(60_000) { "tester is the blue team's juggernaut" in host.shownTexts() })
        assertTrue("red's juggernaut was not destroyed", host.runUntilSeen(30_000) { "The red juggernaut alice was destroyed" in host.shownTexts() })
        assertTrue("alice is not red's juggernaut again", host.runUntilSeen(10_000) { "alice is the red team's juggernaut" in host.shownTexts() })
    }
}
