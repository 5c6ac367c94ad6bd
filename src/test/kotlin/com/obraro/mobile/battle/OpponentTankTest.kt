package com.obraro.mobile.battle

import android.view.MotionEvent
import com.obraro.mobile.BattleOnHost
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.R
import java.util.Collections
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Another user of the stand-in's battle: alice's tank stands ahead of the player's, whose turret
 * fires at it (auto fire, the players' default). Her tank is destroyed, comes back, and the score
 * board counts it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// A Config of its own gives this test a sandbox, and so a start of the program, of its own.
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["com.obraro.mobile.battle.opponent"])
class OpponentTankTest {

    private val battle = BattleOnHost()

    @After
    fun stop() {
        battle.stop()
    }

    @Test
    fun theOtherUsersTankIsDestroyedComesBackAndTheScoreBoardCountsIt() {
        battle.enter()
        // Two lines in the kill feed: destroyed, back in the battle, destroyed again.
        assertTrue(battle.host.runUntil(30_000) { battle.host.shownTexts().count { it == "tester  s  alice" } >= 2 })

        battle.touch(R.id.score_button, MotionEvent.ACTION_DOWN)
        val board = battle.host.shownTexts()
        battle.touch(R.id.score_button, MotionEvent.ACTION_UP)
        // The rows read name, score, kills, deaths: alice has died once for each line of the feed.
        val kills = board.count { it == "tester  s  alice" }
        assertTrue(board.toString(), Collections.indexOfSubList(board, listOf("tester", "${10 * kills}", "$kills", "0")) >= 0)
        assertTrue(board.toString(), Collections.indexOfSubList(board, listOf("alice", "0", "0", "$kills")) >= 0)
    }
}
