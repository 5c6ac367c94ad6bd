/*
 * Provides the lobby chat's message field and send button, which turn an optional "uid: " or "uid;
 * " prefix into a chat address and dispatch the result to the redux store. A global layout
 * listener, added in onResume and removed in onPause, posts a delayed height check that detects
 * the soft keyboard; on each change it dispatches ShowKeyboard or HideKeyboard and moves the end
 * guideline. onChange rebuilds the field from the merged draft on every state change, saves the
 * draft when the chat closes and hides the keyboard when the state calls for it.
 */
package tanks.client.html5.mobile.lobby.components.chat

import alternativa.ServiceDelegate
import alternativa.audio.service.UiSoundResources
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline

import com.minofen.redux.RState

import projects.tanks.multiplatform.chat.models.chat.chat.ChatAddressMode

import tanks.client.android.ui.extension.screenLocation
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.UIActivityService
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.communicator.chat.ChatActions
import tanks.client.lobby.redux.communicator.chat.ChatAddress
import tanks.client.lobby.redux.communicator.chat.ChatMessageAndAddress

/**
 * Maps the store into State: whether the communicator is open, the saved draft, whether a user
 * context menu is shown and the keyboard flag.
 */
class ChatInputFragment : ConnectedFragment<ChatInputFragment.State>(
    { store, state -> State(store.state.communicator.open, store.state.chat.chatMessage, store.state.chat.contextMenuUser != null, store.state.chat.isKeyboardShown) }) {

    private val chatInputEndGuideline by lazyView<Guideline>(R.id.chat_input_end)
    private val uiHandler: PlatformHandler by ServiceDelegate("ui")
    private val soundResources: UiSoundResources by ServiceDelegate()

    // Last detected keyboard state, so the show and hide handlers run only on a transition and not
    // on every layout pass.
    private var keyboardOnScreen = false
    private lateinit var editMessageView: EditText
    private lateinit var enterButton: View
    // Turns the captured separator into an address mode, the inverse of
    // ChatAddressMode.separator().
    private val chatAddressSeparator: Map<String, ChatAddressMode> = mapOf(";" to ChatAddressMode.PUBLIC_ADDRESSED, ":" to ChatAddressMode.PRIVATE)
    // Captures a non-whitespace token, exactly one ':' or ';', one whitespace and the rest; "Bob:
    // hi there" gives groups "Bob", ":" and "hi there".
    private val addressPattern = Regex("^([^\\s]+)([:;]{1})\\s(.*)$", setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL, RegexOption.MULTILINE))

    // Treats the keyboard as shown when the root view exceeds the fragment view by more than its top offset plus the navigation bar
    private val sendShowOrHideKeyboardTask by lazy {
        HandlerTask {
            // The task can run after the view is gone, so it returns without doing anything when
            // view is null.
            with(view ?: return@HandlerTask) {
                val heightDiff = rootView.height - height
                val softButtonHeight = getSoftButtonsBarHeight()

                if (heightDiff <= screenLocation.y + softButtonHeight) {
                    if (keyboardOnScreen) {
                        keyboardOnScreen = false
                        onHideKeyBoard()
                    }
                } else {
                    if (!keyboardOnScreen) {
                        keyboardOnScreen = true
                        onShowKeyBoard()
                    }
                }
            }
        }
    }

    // Every layout pass schedules the check 200 ms later, so the measured heights reflect the
    // finished resize.
    private val onGlobalListener = ViewTreeObserver.OnGlobalLayoutListener { uiHandler.postDelayed(sendShowOrHideKeyboardTask, 200) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
            = inflater.inflate(R.layout.chat_input_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        editMessageView = view.findViewById(R.id.message)
        // Only the key-down Enter event sends and is consumed; the matching key-up returns false.
        editMessageView.setOnKeyListener { _, keyCode, event ->
            if ((event.action == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                sendMessage()
                true
            } else false
        }
        editMessageView.setOnClickListener {
            soundResources.getOrCreate(tanks.client.ui.components.R.raw.mouse_click).play()
            // Tapping the field plays the click sound and closes any open user context menu.
            store.dispatch(ChatActions.HideContextMenu)
        }

        enterButton = view.findViewById(R.id.chat_enter_message_button)
        enterButton.setOnClickListener { sendMessage() }

        super.onViewCreated(view, savedInstanceState)
    }

    // Gets the navigation bar height as real minus usable display height; a real height of 2340
    // and usable of 2214 give 126, and no bar gives 0.
    private fun getSoftButtonsBarHeight() = DisplayMetrics().run {
        val windowManager = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(this)
        val usableHeight = heightPixels
        windowManager.defaultDisplay.getRealMetrics(this)
        val realHeight = heightPixels

        if (realHeight > usableHeight) realHeight - usableHeight else 0
    }

    private fun onShowKeyBoard() {
        store.dispatch(ChatActions.ShowKeyboard)
        // With the keyboard up, the guideline is pinned to the parent's end so the input spans the
        // full width.
        chatInputEndGuideline.setGuideParams(end = 0)
    }

    private fun onHideKeyBoard() {
        store.dispatch(ChatActions.HideKeyboard)
        // With the keyboard down, the guideline returns to chat_width from the start;
        // setGuideParams resets the unused side to -1.
        chatInputEndGuideline.setGuideParams(begin = resources.getDimensionPixelSize(R.dimen.chat_width))

        UIActivityService.hideSystemNavigationButtons()
    }

    private fun Guideline.setGuideParams(begin: Int = -1, end: Int = -1) {
        val params = layoutParams as ConstraintLayout.LayoutParams
        // Both sides are written each time so only one anchor stays set; reassigning layoutParams
        // makes the layout apply the change.
        params.guideEnd = end
        params.guideBegin = begin
        layoutParams = params
    }

    // The field is rewritten on every state change and the caret moves to the end; closing the
    // chat stores the merged draft before hiding the keyboard.
    override fun onChange(state: State, oldState: State?) {
        val actualChatMessage = getActualChatMessage()
        setMessageInputText(generateMessageInput(actualChatMessage))

        if (!state.isOpen) store.dispatch(ChatActions.SaveChatMessage(actualChatMessage))
        if (!state.isOpen || state.isShowContextMenu || !state.isKeyboardShown) hideKeyboard()
    }

    // The saved draft's address takes precedence over a typed one, and typed text wins unless it
    // is empty. With draft address "Ann" and input "Bob: yo", the result is message "yo" to "Ann".
    private fun getActualChatMessage(): ChatMessageAndAddress {
        val inputMessage = parseMessageInput(editMessageView.text.toString())
        val chatMessage = state.chatMessage ?: inputMessage
        val message = if (inputMessage.message.isEmpty() || inputMessage.message == chatMessage.message) chatMessage.message else inputMessage.message
        return ChatMessageAndAddress(message, chatMessage.address)
    }


    private fun hideKeyboard() {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view?.rootView?.windowToken, 0)
    }

    private fun setMessageInputText(messageInput: String) {
        editMessageView.setText(messageInput)
        editMessageView.setSelection(messageInput.length)
        editMessageView.requestFocus()
    }

    // Without a prefix, the message goes out with an empty uid as PUBLIC_TO_ALL. The field then
    // keeps only the prefix, so the next message goes to the same recipient.
    private fun sendMessage() {
        val messageAndAddress = parseMessageInput(editMessageView.text.toString())
        val (message, address) = messageAndAddress
        val addressUid = address?.uid ?: ""
        val addressMode = address?.mode ?: ChatAddressMode.PUBLIC_TO_ALL

        store.dispatch(ChatActions.SendMessage(addressUid, addressMode, message))
        setMessageInputText(generateMessageInputPrefix(address))
        // The draft is reset to the address alone, and the dispatch is skipped when the store
        // already holds exactly that.
        if (state.chatMessage != ChatMessageAndAddress(address = address)) {
            store.dispatch(ChatActions.SaveChatMessage(ChatMessageAndAddress(address = address)))
        }
    }

    // Input that does not match yields the whole text as the message with no address.
    private fun parseMessageInput(messageInput: String) = addressPattern.find(messageInput)?.groupValues?.let {
        val messageAddress = ChatAddress(it[1], chatAddressSeparator[it[2]] ?: ChatAddressMode.PUBLIC_TO_ALL)
        ChatMessageAndAddress(it[3], messageAddress)
    } ?: ChatMessageAndAddress(messageInput)

    private fun generateMessageInput(chatMessage: ChatMessageAndAddress) = generateMessageInputPrefix(chatMessage.address) + chatMessage.message

    // A PRIVATE address "Bob" gives "Bob: "; a null address gives an empty prefix.
    private fun generateMessageInputPrefix(chatAddress: ChatAddress?) = chatAddress?.let { "${it.uid}${it.mode.separator()} " }.orEmpty()

    data class State(val isOpen: Boolean, val chatMessage: ChatMessageAndAddress?, val isShowContextMenu: Boolean, val isKeyboardShown: Boolean) : RState

    override fun onPause() {
        super.onPause()
        // Dropping the listener and any pending check stops keyboard detection while paused;
        // onResume registers it again.
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(onGlobalListener)
        uiHandler.removeTask(sendShowOrHideKeyboardTask)
    }

    override fun onResume() {
        super.onResume()
        view?.viewTreeObserver?.addOnGlobalLayoutListener(onGlobalListener)
    }
}

/**
 * A PUBLIC_TO_ALL address gets no separator, so its prefix is just the uid and a space.
 */
fun ChatAddressMode.separator() = when (this) {
    ChatAddressMode.PUBLIC_TO_ALL -> ""
    ChatAddressMode.PUBLIC_ADDRESSED -> ";"
    ChatAddressMode.PRIVATE -> ":"
}
