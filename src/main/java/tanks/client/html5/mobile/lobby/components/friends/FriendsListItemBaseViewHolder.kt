/*
 * Base holder for friend list rows: subclasses bind a FriendListItem in update and handle removal
 * in onRemove.
 */
package tanks.client.html5.mobile.lobby.components.friends

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import tanks.client.lobby.redux.friends.FriendListItem

abstract class FriendsListItemBaseViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
    abstract fun update(listItem: FriendListItem)
    abstract fun onRemove()
}
