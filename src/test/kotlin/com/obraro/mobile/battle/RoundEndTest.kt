package com.obraro.mobile.battle

import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import java.util.Collections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The end of the stand-in's round: the player's kills reach the start data's score limit, the
 * battle result shows the player's reward, and back in the lobby the crystals and score hold it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["com.obraro.mobile.battle.roundend"])
class RoundEndTest : ProgramTest() {

    @Test
    fun theRoundEndsAtTheScoreLimitWithTheRewardAddedToTheCrystals() {
        program.enter()
        val host = program.host
        assertTrue(host.runUntil(60_000) { host.screenName()?.startsWith("BattleResultFragment") == true })
        // Five kills (the limit), ten points each; the fund, 20 crystals a kill, all the player's.
        val result = host.shownTexts()
        assertTrue(result.toString(), Collections.indexOfSubList(result, listOf("Kills", "5")) >= 0)
        assertTrue(result.toString(), Collections.indexOfSubList(result, listOf("Points", "50")) >= 0)
        assertTrue(result.toString(), Collections.indexOfSubList(result, listOf("Without premium", "0", "100")) >= 0)

        host.clickText("Garage")
        assertTrue(host.runUntil(10_000) { host.screenName()?.startsWith("LobbyFragment") == true })
        // The lobby's top bar, which shows crystals and score, is not placed yet: the user's record holds them.
        assertEquals(1100, program.store.state.user.crystals)
        assertEquals(50, program.store.state.user.score)
    }
}
