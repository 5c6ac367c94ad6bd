/*
 * Fills one row of a friends list from a FriendListItem. It sets the rank icon, the uid text with
 * an optional localized same-user mark, the text styles, the group-owner and new markers, and one
 * group of action controls picked by listItem.buttons. Clicks send actions through gateway: a row
 * click opens the context menu, and the buttons accept or reject a request or send a group invite.
 * update must run before onRemove, because onRemove reads the lateinit listItem; onRemove then
 * sends RemoveNew for items marked new.
 */
package tanks.client.html5.mobile.lobby.components.friends

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat

import com.minofen.redux.model.ReduxToModelGateway

import tanks.client.android.ui.extension.showLoaderAnimation
import tanks.client.android.ui.extension.visible
import tanks.client.android.ui.resource.RanksBitmaps
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.friends.FriendListItem
import tanks.client.lobby.redux.friends.FriendListItemButtons
import tanks.client.lobby.redux.friends.FriendsActions
import tanks.client.lobby.redux.friends.FriendsContextMenuUser
import tanks.client.lobby.redux.friends.FriendsUIActions
import tanks.client.lobby.redux.matchmaking.MatchmakingGroupActions

internal class UserListItemViewHolder(
    private val view: View,
    private val gateway: ReduxToModelGateway<TOState>
) : FriendsListItemBaseViewHolder(view) {
    /**
     * Resolved through ServiceDelegate; used only to fetch the same-user mark text.
     */
    private val localeService: LocalizationService by ServiceDelegate()

    private val rankView: ImageView = view.findViewById(R.id.rank)
    private val uidView: AppCompatTextView = view.findViewById(R.id.uid)
    private val groupOwnerView: View = view.findViewById(R.id.group_owner)
    private val infoView: TextView = view.findViewById(R.id.info)
    private val newMarker: View = view.findViewById(R.id.new_marker)

    private val contextButton: View = view.findViewById(R.id.context_menu_label)

    private val cancelAndAddButtons: View = view.findViewById(R.id.cancel_and_add_buttons)
    private val acceptButton: View = view.findViewById(R.id.add_button)
    private val rejectButton: View = view.findViewById(R.id.cancel_button)

    private val marked: View = view.findViewById(R.id.marked)

    private val addToGroupButton: View = view.findViewById(R.id.add_to_group_button)
    private val waitingToAdd: ImageView = view.findViewById(R.id.loader)

    /**
     * Holds every action control, so update can hide them all before it shows the one control
     * group that fits the current item.
     */
    private val allButtons = listOf(
        contextButton,
        cancelAndAddButtons,
        addToGroupButton,
        waitingToAdd,
        marked
    )

    /**
     * Set on each update call; reading it before the first update throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var listItem: FriendListItem

    override fun update(listItem: FriendListItem) {
        this.listItem = listItem

        // Each update call replaces the listener, and the listener uses the userId, rank and uid
        // of the item passed to that call.
        view.setOnClickListener {
            gateway.dispatch(
                FriendsActions.ShowContextMenu(
                    FriendsContextMenuUser(
                        listItem.userId,
                        rank = listItem.rank,
                        uid = listItem.uid
                    )
                )
            )
        }

        rankView.setImageResource(RanksBitmaps.getBigRankResource(listItem.rank))

        uidView.text = listItem.uid

        // The plain uid set just above is replaced here by the uid, a space and the localized
        // mark, but only for the user's own row.
        if (listItem.isSameUser) {
            uidView.text =
                "${listItem.uid} ${localeService.getText(R.string.friends_list_same_user_mark)}"
        }

        // The style is given by the item, so each update call can give uid and info their own
        // appearance.
        TextViewCompat.setTextAppearance(uidView, listItem.uidStyle)

        groupOwnerView.visible(listItem.isGroupOwner)
        infoView.text = listItem.info
        TextViewCompat.setTextAppearance(infoView, listItem.infoStyle)

        newMarker.visible(listItem.isNew)

        // Without this reset, a control shown by an earlier update call would stay visible when
        // the button type changes.
        allButtons.forEach { it.visibility = View.GONE }

        // Exactly one branch runs for each button type; any other value falls into the empty else
        // and leaves every control hidden.
        when (listItem.buttons) {
            FriendListItemButtons.DEFAULT -> {
                contextButton.visibility = View.VISIBLE
            }
            FriendListItemButtons.CANCEL_AND_ADD -> {
                enableAcceptAndRejectButtons(listItem)
            }
            FriendListItemButtons.ADD -> {
                addToGroupButton.visibility = View.VISIBLE
                // The invite is sent for the userId of the item bound in this call.
                addToGroupButton.setOnClickListener {
                    gateway.dispatch(MatchmakingGroupActions.Invite(listItem.userId))
                }
            }
            FriendListItemButtons.WAITING -> {
                // The loader was hidden by the reset above; showLoaderAnimation is handed the view
                // for the WAITING state.
                showLoaderAnimation(waitingToAdd)
            }
            FriendListItemButtons.MARKED -> {
                marked.visibility = View.VISIBLE
            }
            else -> {}
        }
    }

    /**
     * Sends RemoveNew with this row's user id only when the item is marked new; for any other item
     * it sends nothing.
     */
    override fun onRemove() {
        if (listItem.isNew) {
            gateway.dispatch(FriendsUIActions.RemoveNew(listItem.userId))
        }
    }

    /**
     * Shows the accept/reject container and binds both buttons to the given item's userId: accept
     * sends AcceptedRequest and reject sends RejectRequest.
     */
    private fun enableAcceptAndRejectButtons(listItem: FriendListItem) {
        cancelAndAddButtons.visibility = View.VISIBLE

        acceptButton.setOnClickListener {
            gateway.dispatch(FriendsActions.AcceptedRequest(listItem.userId))
        }
        rejectButton.setOnClickListener {
            gateway.dispatch(FriendsActions.RejectRequest(listItem.userId))
        }
    }
}
