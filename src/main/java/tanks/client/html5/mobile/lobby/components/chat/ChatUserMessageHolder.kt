/*
 * Binds a user chat message: the sender label, an optional target label, markers for private or
 * addressed messages, and a background chosen from the address mode and recipient. Sender and
 * target labels show the rank image before the uid. They use a friend style when the user is among
 * the accepted friends. A tap on a label dispatches ShowContextMenu with that user through the
 * Redux gateway, which also supplies the current user's id and friends list.
 */
package tanks.client.html5.mobile.lobby.components.chat

import android.view.View
import android.widget.TextView

import androidx.core.widget.TextViewCompat

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.chat.models.chat.chat.ChatAddressMode
import projects.tanks.multiplatform.chat.types.ChatMessage
import projects.tanks.multiplatform.chat.types.UserStatus

import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.android.ui.resource.RanksBitmaps
import tanks.client.android.ui.spannable.insertImages
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.communicator.chat.ChatActions
import tanks.client.lobby.redux.communicator.chat.ChatUser

class ChatUserMessageHolder(private val view: View, private val gateway: ReduxToModelGateway<TOState>) : ChatMessageBaseViewHolder(view) {

    private val messageContainer: View = view.findViewById(R.id.chat_channel_item)
    private val messageFrom: TextView = view.findViewById(R.id.chat_message_from)
    private val messageDirection: View = view.findViewById(R.id.chat_message_direction)
    private val messagePrivate: View = view.findViewById(R.id.chat_message_private)
    private val messageTo: TextView = view.findViewById(R.id.chat_message_to)
    private val message: TextView = view.findViewById(R.id.chat_message)

    override fun update(message: ChatMessage) {
        this.message.text = message.text
        val from = message.sourceUser
        if (from != null) {
            setChatUserLabel(messageFrom, from)
            // True when the sender is someone other than the current user; only then is the
            // options button shown and a tap on the row turned into a context menu for the sender.
            val my = from.userId != gateway.store.state.user.id
            val optionsButton = view.findViewById<View>(R.id.context_menu_button)
            optionsButton.visible(my)

            if (my) {
                messageContainer.setOnClickListener { gateway.dispatch(ChatActions.ShowContextMenu(ChatUser(from.userId, from.uid, from.rankIndex))) }
            } else {
                messageContainer.isClickable = false
            }
        }

        // Backgrounds are applied in order, default then direct then private, so the last match
        // wins: a private message addressed to the current user ends up with the private
        // background.
        setMessageBackground(R.drawable.chat_message_bg)
        val to = message.targetUser
        if (to != null) {
            messagePrivate.visible(message.addressMode == ChatAddressMode.PRIVATE)
            messageDirection.visible(message.addressMode == ChatAddressMode.PUBLIC_ADDRESSED)
            setChatUserLabel(messageTo, to)
            messageTo.show()

            // A message aimed at the current user gets the direct background and a non-clickable
            // target label, while any other target opens that user's context menu on tap.
            if (to.userId == gateway.store.state.user.id) {
                setMessageBackground(R.drawable.chat_direct_message_bg)
                messageTo.isClickable = false
            } else {
                messageTo.setOnClickListener {
                    gateway.dispatch(ChatActions.ShowContextMenu(ChatUser(to.userId, to.uid, to.rankIndex)))
                }
            }
        } else {
            messageDirection.hide()
            messagePrivate.hide()
            messageTo.nonDisplay()
        }

        if (message.addressMode == ChatAddressMode.PRIVATE) {
            setMessageBackground(R.drawable.chat_private_message_bg)
        }
    }

    private fun setChatUserLabel(textView: TextView, user: UserStatus) {
        // The literal placeholder is swapped for the small rank image of rankIndex, scaled by 1.2.
        textView.text = ("<rank> ${user.uid}" as CharSequence).insertImages(
                view.context,
                arrayOf("<rank>" to RanksBitmaps.getSmallRankResource(user.rankIndex)),
                zoom = 1.2f)

        TextViewCompat.setTextAppearance(textView,
                if (user.userId in gateway.store.state.friends.accepted) R.style.chat_friend_user else R.style.chat_regular_user)
    }

    private fun setMessageBackground(resId: Int) {
        messageContainer.background = view.resources.getDrawable(resId, null)
    }
}
