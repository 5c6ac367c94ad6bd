/*
 * Common base for the chat row holders, so the adapter can bind any message through update.
 */
package tanks.client.html5.mobile.lobby.components.chat

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import projects.tanks.multiplatform.chat.types.ChatMessage

abstract class ChatMessageBaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun update(message: ChatMessage)
}
