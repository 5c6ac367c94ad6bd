/*
 * Binds a list row that, when tapped, asks for a matchmaking group to be created and switches the
 * friends screen to the add-to-group section.
 */
package tanks.client.html5.mobile.lobby.components.friends

import android.view.View
import com.minofen.redux.model.ReduxToModelGateway
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.friends.FriendListItem
import tanks.client.lobby.redux.friends.FriendsSection
import tanks.client.lobby.redux.friends.FriendsUIActions
import tanks.client.lobby.redux.matchmaking.MatchmakingGroupActions

class AddToGroupViewHolder(private val view: View, val gateway: ReduxToModelGateway<TOState>) : FriendsListItemBaseViewHolder(view) {

    override fun update(listItem: FriendListItem) {
        // The listener is set again on each update, and the list item itself is not read.
        view.setOnClickListener {
            with(gateway) {
                // The group creation is dispatched before the section change.
                dispatch(MatchmakingGroupActions.CreateGroup)
                dispatch(FriendsUIActions.ChangeFriendsSection(FriendsSection.ADD_FRIENDS_TO_GROUP))
            }
        }
    }

    override fun onRemove() {
    }

}
