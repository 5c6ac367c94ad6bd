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
 * The juggernaut mode, chosen among the lobby's battle modes: alice is the juggernaut; the
 * player's tank destroys hers and becomes the next one.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["com.obraro.mobile.battle.jgr"])
class JuggernautTest : ProgramTest() {

    @Test
    fun destroyingTheJuggernautMakesThePlayerTheNextOne() {
        program.logIn()
        val host = program.host
        program.queueFor(R.id.bb_mode_jgr)

        assertTrue("alice was not the juggernaut", host.runUntilSeen(60_000) { "alice is the new juggernaut" in host.shownTexts() })
        // Destroyed, alice's tank leaves the juggernaut to the player's.
        assertTrue("the player is not the juggernaut", host.runUntilSeen(30_000) { "tester is the new juggernaut" in host.shownTexts() })
    }
}
