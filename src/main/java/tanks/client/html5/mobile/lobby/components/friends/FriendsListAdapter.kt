/*
 * Feeds a list of friend entries to a RecyclerView. Each entry gets one of two holder layouts,
 * chosen by its buttons value. Every holder shares one model gateway obtained through
 * ServiceDelegate. Each bind passes the item to its holder and records the user id in boundItems.
 * A holder detached from the window is told to clean up through onRemove.
 */
package tanks.client.html5.mobile.lobby.components.friends

import alternativa.ServiceDelegate

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.minofen.redux.model.ReduxToModelGateway

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.friends.FriendListItem
import tanks.client.lobby.redux.friends.FriendListItemButtons

class FriendsListAdapter : RecyclerView.Adapter<FriendsListItemBaseViewHolder>() {

    /**
     * Has to be assigned before the RecyclerView calls any adapter method, or the lateinit access
     * throws.
     */
    lateinit var listItems: List<FriendListItem>

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()

    /**
     * Each bind appends an id, so rebinding the same user adds duplicates; this adapter never
     * removes entries.
     */
    var boundItems = mutableListOf<Long>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FriendsListItemBaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // These codes match getItemViewType: 1 for ADD_TO_GROUP entries, 0 for all others, with
        // any other code falling back to the normal item layout.
        val holder = when (viewType) {
            0 -> UserListItemViewHolder(inflater.inflate(R.layout.friends_list_item, parent, false), gateway)
            1 -> AddToGroupViewHolder(inflater.inflate(R.layout.friends_list_item_add_to_group, parent, false), gateway)
            else -> UserListItemViewHolder(inflater.inflate(R.layout.friends_list_item, parent, false), gateway)
        }
        return holder
    }

    override fun getItemViewType(position: Int): Int {
        return when (listItems[position].buttons) {
            FriendListItemButtons.ADD_TO_GROUP -> 1
            else -> 0
        }
    }

    /**
     * Uses the user id as the item id, so each position maps to the friend it shows.
     */
    override fun getItemId(position: Int): Long {
        return listItems[position].userId
    }

    override fun getItemCount() = listItems.size

    override fun onBindViewHolder(holder: FriendsListItemBaseViewHolder, position: Int) {
        val item = listItems[position]
        holder.update(item)
        boundItems.add(item.userId)
    }

    override fun onViewDetachedFromWindow(holder: FriendsListItemBaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // onRemove runs after the framework's own detach handling, once the holder has left the
        // window.
        holder.onRemove()
    }
}
