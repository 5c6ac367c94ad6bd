/*
 * Binds a warning chat message by copying only its text into the row's message view; the stored
 * gateway is not read in this holder.
 */
package tanks.client.html5.mobile.lobby.components.chat

import android.view.View
import android.widget.TextView

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.chat.types.ChatMessage

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState

class ChatWarningMessageHolder(view: View, val gateway: ReduxToModelGateway<TOState>) : ChatMessageBaseViewHolder(view) {
    private val message: TextView = view.findViewById(R.id.chat_message)

    override fun update(message: ChatMessage) {
        this.message.text = message.text
    }
}
