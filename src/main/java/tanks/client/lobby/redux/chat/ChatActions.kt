/*
 * Holds the chat slice of a Redux-style store: action types, thunks that read state and dispatch
 * those actions, and a reducer that maps each action to a new ChatState copy. Thunks decide from
 * the current chat state which plain action to dispatch, and reduce then applies it. Incoming
 * messages are grouped per channel and trimmed to the newest ones. Removing a user's messages
 * filters every channel.
 */
package tanks.client.lobby.redux.chat

import com.minofen.redux.Action

import projects.tanks.multiplatform.chat.models.chat.chat.ChatAddressMode
import projects.tanks.multiplatform.chat.models.chat.chat.ChatCC
import projects.tanks.multiplatform.chat.types.ChatMessage

import tanks.client.lobby.redux.Thunk

object ChatActions {

    /**
     * Per-channel cap: with 95 stored and 10 arriving, the combined 105 are cut to the last 100.
     */
    private const val amountOfMessagesDisplayed = 100

    /**
     * Unknown actions return the state unchanged, and ChatUnloaded resets to a default ChatState.
     * KeyboardOnScreen also clears any pending hide request.
     */
    fun reduce(action: Any, state: ChatState): ChatState = when (action) {
        is Configure -> state.copy(config = action.config)
        is Open -> state.copy(open = true)
        is HideChat -> state.copy(open = false)
        is ChangeChannel -> state.copy(currentChannel = action.channel)
        is SaveChatMessage -> state.copy(chatMessage = action.message)
        is AddMessages -> state.copy(messagesByChannel = addMessages(action.messages, state.messagesByChannel, state.currentChannel))
        is CleanUsersMessage -> state.copy(messagesByChannel = cleanupAllMessagesByUser(action.uid, state.messagesByChannel))
        is ShowContextMenu -> state.copy(contextMenuUser = action.user)
        is HideContextMenu -> state.copy(contextMenuUser = null)
        is ChatUnloaded -> ChatState()
        is KeyboardOnScreen -> state.copy(isShowKeyboard = true, isNeedToHideKeyboard = false)
        is KeyboardRemoved -> state.copy(isShowKeyboard = false)
        is HideKeyboard -> state.copy(isNeedToHideKeyboard = true)
        is SendMessage -> state.copy(isNeedScroll = true)
        is ResetNeedScroll -> state.copy(isNeedScroll = false)
        else -> state
    }

    /**
     * With no current channel, the batch is dropped and the old map is returned. Messages with a
     * null channel are filed under the current one.
     */
    private fun addMessages(messages: List<ChatMessage>, existsMessages: Map<String, List<ChatMessage>>, currentChannel: String?): Map<String, List<ChatMessage>> =
            currentChannel?.let { current ->
                val existsMap = HashMap(existsMessages)

                // Each group is appended after that channel's stored list, then trimmed from the
                // front so the newest entries stay.
                messages
                        .groupBy { it.channel ?: current }
                        .forEach {
                            (existsMessages[it.key] ?: emptyList())
                                    .let { existsMessages -> existsMessages + it.value }
                                    .let { messages -> messages.subList(maxOf(0, messages.size - ChatActions.amountOfMessagesDisplayed), messages.size) }
                                    .let { messages -> existsMap[it.key] = messages }
                        }

                // Channels absent from this batch keep their previous lists through the copied
                // map.
                existsMap
            } ?: existsMessages

    /**
     * A message is dropped when the uid matches either its sender or its target, in every channel.
     */
    private fun cleanupAllMessagesByUser(uid: String, messagesByChannel: Map<String, List<ChatMessage>>): Map<String, List<ChatMessage>> =
        messagesByChannel.mapValues { (_, messages) ->
            messages.filter {
                val from = it.sourceUser
                val to = it.targetUser

                !(from?.uid == uid || to?.uid == uid)
            }
        }

    data class Configure(val config: ChatCC) : Action
    object Open : Action

    /**
     * While the on-screen keyboard is showing, Close only requests hiding the keyboard, so a
     * second Close is needed to hide the chat.
     */
    object Close : Thunk<Unit>({ state ->
        if(state.getState().chatState.isShowKeyboard) {
            state.dispatch(HideKeyboard)
        } else {
            state.dispatch(HideChat)
        }
    })
    object HideChat : Action

    data class ShowContextMenu(val user: ChatUser) : Action
    object HideContextMenu : Action
    data class CleanUsersMessage(val uid: String) : Action

    data class AddMessages(val messages: List<ChatMessage>) : Action
    data class SaveChatMessage(val message: ChatMessageAndAddress) : Action
    data class SendMessage(val targetUserName: String, val addressMode: ChatAddressMode, val message: String) : Action
    data class ChangeChannel(val channel: String) : Action

    object ChatUnloaded : Action
    object KeyboardOnScreen : Action
    object KeyboardRemoved : Action
    object HideKeyboard : Action

    /**
     * Clears the scroll flag that SendMessage sets in the reducer.
     */
    object ResetNeedScroll : Action

    object ChatToggleState : Thunk<Unit>({
        if (it.getState().chatState.open)
            it.dispatch(Close)
        else
            it.dispatch(Open)
    })

    /**
     * First toggles chat visibility, then stores an empty draft addressed privately to uid.
     */
    data class WritePrivateInChatFromAnySection(val uid: String) : Thunk<Unit>({ store ->
        store.dispatch(ChatActions.ChatToggleState)
        store.dispatch(ChatActions.SaveChatMessage(ChatMessageAndAddress(address = ChatAddress(uid, ChatAddressMode.PRIVATE))))
    })
}
