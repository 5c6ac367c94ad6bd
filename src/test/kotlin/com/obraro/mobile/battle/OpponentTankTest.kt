package com.obraro.mobile.battle

import android.view.MotionEvent
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.R
import java.util.Collections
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
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["com.obraro.mobile.battle.opponent"])
class OpponentTankTest : ProgramTest() {

    @Test
    fun theOtherUsersTankIsDestroyedComesBackAndTheScoreBoardCountsIt() {
        program.enter()
        // Two lines in the kill feed: destroyed, back in the battle, destroyed again.
        val host = program.host
        assertTrue(host.runUntil(30_000) { host.shownTexts().count { it == "tester  s  alice" } >= 2 })

        // The score board shows while the Score button is held.
        val score = host.shownView(R.id.score_button)!!
        val location = IntArray(2).also { score.getLocationInWindow(it) }
        host.touch(MotionEvent.ACTION_DOWN, location[0] + score.width / 2f, location[1] + score.height / 2f)
        // The board comes in with the next state the HUD renders.
        host.runUntil(5_000) { "alice" in host.shownTexts() }
        val board = host.shownTexts()
        host.touch(MotionEvent.ACTION_UP, location[0] + score.width / 2f, location[1] + score.height / 2f)
        // The rows read name, score, kills, deaths: alice has died once for each line of the feed.
        val kills = board.count { it == "tester  s  alice" }
        assertTrue(board.toString(), Collections.indexOfSubList(board, listOf("tester", "${10 * kills}", "$kills", "0")) >= 0)
        assertTrue(board.toString(), Collections.indexOfSubList(board, listOf("alice", "0", "0", "$kills")) >= 0)
    }
}
