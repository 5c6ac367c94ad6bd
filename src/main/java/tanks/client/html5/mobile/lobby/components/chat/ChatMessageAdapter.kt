/*
 * Turns the chat state's message list into RecyclerView rows, each using one of three layouts.
 * getItemViewType maps each message type to a number. onCreateViewHolder inflates the layout for
 * that number, and onBindViewHolder passes the message at the position to the holder's update. The
 * state field must be set before the list first asks for a count.
 */
package tanks.client.html5.mobile.lobby.components.chat

import alternativa.ServiceDelegate

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.chat.types.ChatMessage
import projects.tanks.multiplatform.chat.types.MessageType

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState

class ChatMessageAdapter : RecyclerView.Adapter<ChatMessageBaseViewHolder>() {
    /**
     * Read afresh on every count, type and bind call, and the adapter never notifies the list of
     * changes itself.
     */
    lateinit var state: ChatFragment.State

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatMessageBaseViewHolder =
            when (viewType) {
                1 -> ChatSystemMessageHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.chat_system_message_layout, parent, false), gateway)
                2 -> ChatWarningMessageHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.chat_warning_message_layout, parent, false), gateway)
                else -> ChatUserMessageHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.chat_user_message_layout, parent, false), gateway)
            }

    /**
     * USER gives 0, which onCreateViewHolder handles through its else branch, so USER messages get
     * the user layout.
     */
    override fun getItemViewType(position: Int): Int = when (state.messages[position].messageType) {
        MessageType.USER -> 0
        MessageType.SYSTEM -> 1
        MessageType.WARNING -> 2
    }

    override fun getItemCount(): Int = state.messages.size

    override fun onBindViewHolder(holder: ChatMessageBaseViewHolder, position: Int) {
        holder.update(state.messages[position])
    }

}
