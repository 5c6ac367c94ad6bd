package tanks.client.html5.mobile.lobby.components.chat

import android.widget.EditText
import android.widget.ListView
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.clickWhenShown
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tanks.client.html5.mobile.lobby.components.R

/**
 * The chat against the stand-in game server: a message sent in one channel shows once, also after
 * the player switches to another channel and back.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class], instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.chat.channels"])
class ChatChannelsTest : ProgramTest() {

    @Test
    fun aMessageShowsOnceAfterSwitchingChannelsAndBack() {
        program.logIn()
        val host = program.host
        host.click(R.id.mm_communicator)
        host.clickWhenShown("the communicator's chat") { it.id == R.id.chatItem }
        // Other panels have a view with the id message too: the chat's is the text field.
        assertTrue("no message field", host.runUntil(30_000) { host.shownViews().any { it is EditText && it.id == R.id.message } })
        (host.shownViews().first { it is EditText && it.id == R.id.message } as EditText).setText("hello all")
        host.click(R.id.chat_enter_message_button)
        assertTrue("the message is not shown", host.runUntil(30_000) { host.shownTexts().any { "hello all" in it } })

        pickChannel("ru")
        assertTrue("the message stays in ru", host.runUntil(30_000) { host.shownTexts().none { "hello all" in it } })
        pickChannel("en")
        assertTrue("the message is not back", host.runUntil(30_000) { host.shownTexts().any { "hello all" in it } })
        host.runUntil(1_000) { false }
        assertEquals(1, host.shownTexts().count { "hello all" in it })
    }

    /** Opens the channel list from the chat's item and picks [channel], as a tap on its row does. */
    private fun pickChannel(channel: String) {
        val host = program.host
        host.click(R.id.chatItem)
        assertTrue("no channel list", host.runUntil(30_000) { host.shownView(R.id.chat_channels_list) != null })
        host.awaitSettled()
        val list = host.shownView(R.id.chat_channels_list) as ListView
        val position = (0 until list.count).first { list.getItemAtPosition(it) == channel }
        host.click(list.getChildAt(position - list.firstVisiblePosition))
    }
}
