/*
 * Defines the chat's Redux actions, two thunks that work on chat history, and the reducer that
 * applies actions to ChatState. AddMessages chooses a path by whether a current channel is set.
 * Without one, the batch replaces the first configured channel's list and raises the notification
 * flag. With one, messages are grouped by channel, capped, merged with stored history, and the
 * private-message notification is recomputed. Both paths dispatch SetHasNotification before
 * SetMessages.
 */
package tanks.client.lobby.redux.communicator.chat

import com.minofen.redux.Action
import com.minofen.redux.Store

import projects.tanks.multiplatform.chat.models.chat.chat.ChatAddressMode
import projects.tanks.multiplatform.chat.models.chat.chat.ChatCC
import projects.tanks.multiplatform.chat.types.ChatMessage

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.communicator.CommunicatorActions
import tanks.client.lobby.redux.communicator.CommunicatorSection

object ChatActions {
    data class Configure(val config: ChatCC) : Action

    data class ShowContextMenu(val user: ChatUser) : Action

    object HideContextMenu : Action

    data class CleanUsersMessages(val uid: String) : Action

    /**
     * Does nothing when there is no config or the config lists no channels, because both paths
     * need a channel name.
     */
    data class AddMessages(val messages: List<ChatMessage>) : Thunk<Unit>({ store ->
        store.state.chat.let { chatState ->
            chatState.config?.channels?.firstOrNull()?.let { defaultChannel ->
                chatState.currentChannel.let { currentChannel ->
                    if (currentChannel == null) {
                        addMessagesIfChatNotLoaded(store, messages, defaultChannel)
                    } else {
                        addMessagesIfChatLoaded(store, messages, currentChannel)
                    }
                }
            }
        }
    })


    data class SetMessages(
        val messages: Map<String, List<ChatMessage>>
    ) : Action

    data class ChangeChannel(val channel: String) : Action

    data class SetHasNotification(val hasNotification: Boolean) : Action

    object FirstChannelMessagesLoad : Action

    data class SaveChatMessage(
        val message: ChatMessageAndAddress
    ) : Action

    data class SendMessage(
            val targetUserName: String,
            val addressMode: ChatAddressMode,
            val message: String
    ) : Action

    object ChatUnloaded : Action

    object ShowKeyboard : Action

    object HideKeyboard : Action

    object ResetNeedScroll : Action

    /**
     * Dispatches Toggle first and then stores a draft addressed privately to uid. Any other fields
     * of ChatMessageAndAddress keep their defaults.
     */
    data class WritePrivateInChatFromAnySection(val uid: String) : Thunk<Unit>({ store ->
        val messageAndAddress = ChatMessageAndAddress(
                address = ChatAddress(uid, ChatAddressMode.PRIVATE)
        )
        store.dispatch(CommunicatorActions.Toggle)
        store.dispatch(ChatActions.SaveChatMessage(messageAndAddress))
    })

    private fun addMessagesIfChatNotLoaded(
            store: Store<TOState>,
            messages: List<ChatMessage>,
            defaultChannel: String
    ) {
        // Works on a copy of the state map. Only the default channel's entry is replaced, so its
        // earlier messages are dropped while other channels are kept.
        val messagesByChannel = store.state.chat.messagesByChannel.toMutableMap()
        messagesByChannel[defaultChannel] = messages

        store.dispatch(SetHasNotification(true))
        store.dispatch(SetMessages(messagesByChannel))
    }

    private fun addMessagesIfChatLoaded(
            store: Store<TOState>,
            messages: List<ChatMessage>,
            currentChannel: String
    ) {
        val chatState = store.state.chat
        val currentUserUid = store.state.user.uid
        val previousMessagesByChannel = chatState.messagesByChannel
        val messagesByChannel = previousMessagesByChannel.toMutableMap()
        // Groups the batch by channel, and messages without a channel go to currentChannel. For
        // example, channels a, null, a with current channel b give a=[m1, m3] and b=[m2].
        val messagesByChannels = mutableMapOf<String, MutableList<ChatMessage>>()
        messages.forEach { message ->
            val channelName = message.channel ?: currentChannel
            messagesByChannels.getOrPut(channelName) { mutableListOf() }.add(message)
        }

        var hasNotificationInMessages = false

        messagesByChannels.forEach { (channel, channelMessages) ->
            val newChannelMessages = channelMessages.takeLast(100)
            if (newChannelMessages.any { it.hasPrivateMessage(currentUserUid) }) {
                hasNotificationInMessages = true
            }
            val previousMessages = previousMessagesByChannel[channel] ?: emptyList()

            // During the first load the new messages are put before the stored ones. chatState was
            // read before the loop, so every channel in this batch uses this order even after the
            // flag is cleared.
            val newMessages = if (chatState.isFirstChannelMessagesLoad) {
                store.dispatch(FirstChannelMessagesLoad)
                newChannelMessages + previousMessages
            } else {
                previousMessages + newChannelMessages
            }

            // The history is only left untrimmed while the user is reading the open channel
            val existMessagesCount = if (store.state.communicator.isDisplayed(CommunicatorSection.CHAT) &&
                channel == currentChannel && !chatState.isNeedScroll
            ) {
                // Null means keep everything. With 130 stored and 5 new messages on the open,
                // already scrolled channel, all 135 stay. Otherwise only the last 100 remain.
                null
            } else {
                100
            }

            messagesByChannel[channel] = newMessages.takeLast(existMessagesCount ?: newMessages.size)
        }

        // If the flag was set but this batch has no private message to the user, every stored
        // channel is scanned again, because trimming may have removed the message that raised it.
        // Otherwise the old flag and the batch result are ORed.
        val hasNotification = if (
                chatState.hasNotification && !hasNotificationInMessages
        ) {
            messagesByChannel.values.any { messages ->
                messages.any { message -> message.hasPrivateMessage(currentUserUid) }
            }
        } else {
            chatState.hasNotification || hasNotificationInMessages
        }

        // The notification is always cleared while the chat section is displayed.
        store.dispatch(
                SetHasNotification(hasNotification && !store.state.communicator.isDisplayed(CommunicatorSection.CHAT))
        )
        store.dispatch(SetMessages(messagesByChannel))
    }

    /**
     * True only for a private message whose target user has this uid.
     */
    private fun ChatMessage.hasPrivateMessage(uid: String): Boolean =
            this.addressMode == ChatAddressMode.PRIVATE && this.targetUser?.uid == uid

    /**
     * Returns a new state and never mutates the old one. Unknown actions leave the state
     * unchanged. ChangeChannel and SendMessage set isNeedScroll, and ResetNeedScroll clears it.
     * ChatUnloaded resets everything to the default ChatState.
     */
    fun reduce(action: Any, state: ChatState) = when (action) {
        is ChangeChannel -> state.copy(
                currentChannel = action.channel,
                isNeedScroll = true
        )
        is SaveChatMessage -> state.copy(
                chatMessage = action.message
        )
        is Configure -> state.copy(
                config = action.config
        )
        is SetMessages -> state.copy(
                messagesByChannel = action.messages
        )
        is CleanUsersMessages -> {
            state.copy(
                messagesByChannel = cleanupAllMessagesByUser(action.uid, state.messagesByChannel)
            )
        }
        is SetHasNotification -> state.copy(
                hasNotification = action.hasNotification
        )
        is ShowContextMenu -> state.copy(
                contextMenuUser = action.user
        )
        is HideContextMenu -> state.copy(
                contextMenuUser = null
        )
        is ChatUnloaded -> ChatState()
        is ShowKeyboard -> state.copy(
                isKeyboardShown = true
        )
        is HideKeyboard -> state.copy(
                isKeyboardShown = false
        )
        is SendMessage -> state.copy(
                isNeedScroll = true
        )
        is ResetNeedScroll -> state.copy(
                isNeedScroll = false
        )
        is FirstChannelMessagesLoad -> state.copy(
                isFirstChannelMessagesLoad = false
        )
        else -> state
    }

    /**
     * Removes every message sent by or addressed to uid in every channel. Channel keys remain even
     * when their lists become empty.
     */
    private fun cleanupAllMessagesByUser(uid: String, messagesByChannel: Map<String, List<ChatMessage>>): Map<String, List<ChatMessage>> {
        return messagesByChannel.mapValues { (_, channelMessages) ->
            channelMessages.filter { it.sourceUser?.uid != uid && it.targetUser?.uid != uid }
        }
    }
}
