package tanks.client.html5.mobile.lobby.components.matchmaking

import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import server.StartData
import java.io.File
import tanks.client.html5.mobile.lobby.components.R

/**
 * The queue's wait dialog over the lobby, against the stand-in game server, whose queue waits the
 * start data's seconds before it finds a battle.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class], instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.matchmaking.wait"])
class MatchmakingWaitDialogTest : ProgramTest() {

    /**
     * Play shows the wait dialog; while it waits the player marks a cell of tic-tac-toe; Cancel
     * closes the dialog and leaves the queue, so no battle comes after the queue's wait.
     */
    @Test
    fun playShowsTheWaitWithTicTacToeAndCancelLeavesTheQueue() {
        program.logIn()
        val host = program.host
        val waiting = host.activity.getString(R.string.matchmaking_wait_dialog_find_player)
        assertTrue("no Play", host.runUntil(TIMEOUT_MILLIS) { host.shownView(R.id.playButton) != null })
        host.click(R.id.playButton)
        assertTrue("no wait dialog", host.runUntil(TIMEOUT_MILLIS) { waiting in host.shownTexts() })

        val cell = host.shownView(R.id.cell_5) as ImageView
        val empty = ContextCompat.getDrawable(host.activity, R.drawable.tictactoe_table_item_none)!!.constantState
        assertTrue(cell.drawable.constantState == empty)
        host.click(cell)
        assertTrue("the cell is not marked", host.runUntil(TIMEOUT_MILLIS) { cell.drawable.constantState != empty })

        host.click(R.id.cancel)
        assertTrue("the wait dialog stays", host.runUntil(TIMEOUT_MILLIS) { waiting !in host.shownTexts() })
        // The queue's wait passes without a battle.
        host.runUntil(StartData.read(File(StartData.DEFAULT_PATH)).lobby.queueWaitSeconds * 1000L + 1000L) { false }
        assertTrue(host.screenName()!!.let { it.startsWith("LobbyFragment") && "HomeFragment" in it })
    }

    private companion object {
        const val TIMEOUT_MILLIS = 30_000L
    }
}
