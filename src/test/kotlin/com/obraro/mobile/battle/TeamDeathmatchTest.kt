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
 * A team deathmatch, chosen among the lobby's battle modes: the player plays for blue against
 * alice's red tank, and the score board shows the two teams with the player's kills.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["com.obraro.mobile.battle.tdm"])
class TeamDeathmatchTest : ProgramTest() {

    @Test
    fun aTeamDeathmatchQueuedForShowsBothTeamsOnTheScoreBoard() {
        program.logIn()
        val host = program.host
        program.queueFor(R.id.bb_mode_tdm)
        assertTrue(host.runUntil(30_000) { "tester  s  alice" in host.shownTexts() })

        val score = host.shownView(R.id.score_button)!!
        val location = IntArray(2).also { score.getLocationInWindow(it) }
        host.touch(MotionEvent.ACTION_DOWN, location[0] + score.width / 2f, location[1] + score.height / 2f)
        // The board opens within a few frames of the press.
        host.runUntil(5_000) { "Sandbox TDM" in host.shownTexts() }
        val board = host.shownTexts()
        host.touch(MotionEvent.ACTION_UP, location[0] + score.width / 2f, location[1] + score.height / 2f)
        // One table a team: the player's (blue) with the kills, alice's (red) with the deaths.
        assertTrue(board.toString(), "Sandbox TDM" in board)
        val kills = board.count { it == "tester  s  alice" }
        assertTrue(board.toString(), Collections.indexOfSubList(board,
                listOf("tester", "${10 * kills}", "$kills", "0", "Player", "Score", "K", "D", "alice", "0", "0", "$kills")) >= 0)
    }
}
