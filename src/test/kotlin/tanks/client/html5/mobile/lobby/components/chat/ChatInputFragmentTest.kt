/*
 * Tests the chat input fragment on LobbyScreenHost, which registers the lobby's services and store
 * before each test and removes them afterwards. Sent messages are caught through the gateway's
 * SendMessage subscription. Drafts are put into the store before the fragment opens.
 */
package tanks.client.html5.mobile.lobby.components.chat

import android.view.View
import android.widget.EditText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import projects.tanks.multiplatform.chat.models.chat.chat.ChatAddressMode
import tanks.client.html5.mobile.lobby.components.LobbyScreenHost
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.communicator.chat.ChatActions
import tanks.client.lobby.redux.communicator.chat.ChatAddress
import tanks.client.lobby.redux.communicator.chat.ChatMessageAndAddress

@RunWith(RobolectricTestRunner::class)
class ChatInputFragmentTest {

    private val host = LobbyScreenHost()

    @Before
    fun start() = host.start()

    @After
    fun stop() = host.stop()

    /** "uid: text" sends a private message to uid, and the input keeps the address for the next one. */
    @Test
    fun theEnterButtonSendsAPrivateMessageAndKeepsTheAddress() {
        val sent = mutableListOf<ChatActions.SendMessage>()
        // The subscription is made before the fragment opens, so no send after that is missed.
        host.gateway.subscribe(ChatActions.SendMessage::class) { sent += it }
        val view = host.open(ChatInputFragment()).requireView()
        val input = view.findViewById<EditText>(R.id.message)

        input.setText("Bob: see you in battle")
        view.findViewById<View>(R.id.chat_enter_message_button).performClick()
        // Runs what the click posted on the main looper, up to 1500 ms ahead, before the checks.
        host.idle()

        // The text before the colon becomes the private address: "Bob: see you in battle" gives
        // SendMessage("Bob", PRIVATE, "see you in battle").
        assertEquals(listOf(ChatActions.SendMessage("Bob", ChatAddressMode.PRIVATE, "see you in battle")), sent)
        // Only the address prefix stays, ready for the next message to Bob.
        assertEquals("Bob: ", input.text.toString())
    }

    /** A restored draft, once sent unchanged, does not come back into the input. */
    @Test
    fun aSentDraftIsNotRestored() {
        // The draft is stored before the fragment opens, so the input starts as "Bob: hi".
        host.store.dispatch(ChatActions.SaveChatMessage(ChatMessageAndAddress("hi", ChatAddress("Bob", ChatAddressMode.PRIVATE))))
        val view = host.open(ChatInputFragment()).requireView()
        val input = view.findViewById<EditText>(R.id.message)
        assertEquals("Bob: hi", input.text.toString())

        view.findViewById<View>(R.id.chat_enter_message_button).performClick()
        // The sent draft must stay out of the input even after ShowKeyboard is dispatched and the
        // looper has run.
        host.store.dispatch(ChatActions.ShowKeyboard)
        host.idle()

        assertEquals("Bob: ", input.text.toString())
    }
}
