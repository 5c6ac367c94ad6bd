/*
 * Friends-list redux layer: a reducer that folds plain actions into an immutable Friends state
 * through copy, the action types, and thunks that dispatch further actions or notifications.
 * Adding a friend and searching by uid run as thunks, and the reducer turns the later
 * SetValidationStatus into a FOUND or NOT_FOUND search state. Notification thunks fetch localized
 * text, put the uid into a placeholder and dispatch AddNotification through the shared store.
 * Actions the reducer does not match, such as Open, Close, RemoveFriend or RejectRequest, leave
 * the state unchanged here.
 */
package tanks.client.lobby.redux.friends

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService

import com.minofen.redux.Action
import com.minofen.redux.Store

import platform.multiplatform.models.commons.types.ValidationStatus

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.notification.Notification
import tanks.client.lobby.redux.notification.NotificationActions
import tanks.client.lobby.redux.notification.NotificationType
import tanks.client.lobby.redux.user.UidCheckAction

object FriendsActions {

    /**
     * Localization lookup resolved through ServiceDelegate; only the notification thunks read it.
     */
    private val localeService: LocalizationService by ServiceDelegate()

    /**
     * Placeholder in localized texts; String.replace swaps every occurrence for the uid, and texts
     * without it pass through unchanged.
     */
    private val UID_TEMPLATE = "%USERNAME%"

    /**
     * Takes Any so that every dispatched action can pass through; an unmatched action returns the
     * very same state object. Additions append the whole id list with +, while removals use - with
     * one id, except RemoveUsersFromNewIncoming, which subtracts a list.
     */
    fun reduce(action: Any, state: Friends) =
        when (action) {
            is ChangeFriendAddFindState -> state.copy(userSearchState = action.state)
            is ShowContextMenu -> state.copy(contextMenuUser = action.user)
            is HideContextMenu -> state.copy(contextMenuUser = null)
            is SetLimits -> state.copy(acceptedLimit = action.acceptedLimit, incomingLimit = action.incomingLimit)
            is AddUsersToAccepted -> state.copy(accepted = (state.accepted + action.usersId))
            is RemoveUserFromAccepted -> state.copy(accepted = (state.accepted - action.userId))
            is AddUsersToNewAccepted -> state.copy(newAccepted = state.newAccepted + (action.usersId))
            is RemoveUserFromNewAccepted -> state.copy(newAccepted = (state.newAccepted - action.userId))
            is AddUsersToIncoming -> state.copy(incoming = (state.incoming + action.usersId))
            is RemoveUserFromIncoming -> state.copy(incoming = (state.incoming - action.userId))
            is AddUsersToNewIncoming -> state.copy(newIncoming = (state.newIncoming + action.usersId))
            is RemoveUsersFromNewIncoming -> state.copy(newIncoming = (state.newIncoming - action.usersId))
            is UidCheckAction.SetValidationStatus -> state.copy(
                userSearchState = if (action.status == ValidationStatus.NOT_UNIQUE) {
                    // Validation reports NOT_UNIQUE when the uid is already taken, which here
                    // means such a user exists; every other status, including any intermediate
                    // one, becomes NOT_FOUND.
                    UserSearchState.FOUND
                } else {
                    UserSearchState.NOT_FOUND
                }
            )
            else -> state
        }

    object Open : Action

    object Close : Action

    data class ChangeFriendAddFindState(val state: UserSearchState) : Action

    /**
     * Order matters: the uid request is dispatched first, then the search panel is hidden, so the
     * panel state no longer reflects the searched user.
     */
    data class AddFriend(val uid: String) : Thunk<Unit>({ store ->
        store dispatch FriendRequestByUid(uid)
        store dispatch ChangeFriendAddFindState(UserSearchState.HIDDEN)
    })

    //Проверяет, найден пользователь или нет
    data class FindUser(val uid: String) : Thunk<Unit>({ store ->
        if (uid.isBlank()) {
            // A blank input resets the panel to SEARCHING without asking for validation, e.g. ""
            // or "   ".
            store dispatch ChangeFriendAddFindState(UserSearchState.SEARCHING)
        } else if (uid == store.state.user.uid) {
            // The player's own uid never reaches validation and always shows as NOT_FOUND.
            store dispatch ChangeFriendAddFindState(UserSearchState.NOT_FOUND)
        } else {
            // The outcome comes back through UidCheckAction.SetValidationStatus, which the reducer
            // above maps to the search state.
            store dispatch UidCheckAction.Validate(uid)
        }
    })

    data class ShowContextMenu(val user: FriendsContextMenuUser) : Action

    object HideContextMenu : Action

    /**
     * Only stored by the reducer; the limit notifications below are separate thunks.
     */
    data class SetLimits(val acceptedLimit: Int, val incomingLimit: Int) : Action

    data class AddUsersToAccepted(val usersId: List<Long>) : Action

    data class AddUsersToNewAccepted(val usersId: List<Long>) : Action
    /**
     * Not matched by the reducer; only RemoveUserFromNewAccepted changes newAccepted.
     */
    data class SendRequestRemoveUsersFromNewAccepted(val userId: Long) : Action

    data class RemoveUserFromNewAccepted(val userId: Long) : Action

    data class RemoveUserFromAccepted(val userId: Long) : Action //Удалить пользователя из друзей

    data class RemoveFriend(val userId: Long) : Action //Удалить из друзей

    //Отправить запрос на добавление в друзья по uid
    data class FriendRequestByUid(val uid: String) : Action

    data class AddUsersToIncoming(val usersId: List<Long>) : Action

    data class AddUsersToNewIncoming(val usersId: List<Long>) : Action
    /**
     * Not matched by the reducer; newIncoming changes only through RemoveUsersFromNewIncoming.
     */
    data class SendRequestRemoveUsersFromNewIncoming(val usersId: List<Long>) : Action

    /**
     * Removes every listed id at once, unlike the other removals, which take one id.
     */
    data class RemoveUsersFromNewIncoming(val usersId: List<Long>) : Action

    data class RemoveUserFromIncoming(val userId: Long) : Action

    data class AcceptedRequest(val userId: Long) : Action //Добавить в друзья из списка входящих заявок

    data class RejectRequest(val userId: Long) : Action //Удалить из входящих заявок(отклонить одного пользователя)

    object RejectAllRequests : Action //Отклонить все входящие заявки

    data class SendRequestToFriends(val userId: Long) : Action

    //Показать уведомление о том что uid уже в друзьях
    data class ShowNotificationAlreadyInAcceptedFriends(val uid: String) : Thunk<Unit>({ store ->
        store.showFriendsAlertNotification(
            localeService.getText(FriendsNotificationLocalized.ALREADY_IN_ACCEPTED_FRIENDS).replace(UID_TEMPLATE, uid)
        )
    })

    //Показать уведомление о том что uid уже в запросах
    data class ShowNotificationAlreadyInIncomingFriends(val uid: String, val userId: Long) : Thunk<Unit>({ store ->
        store dispatch NotificationActions.AddNotification(
            Notification(
                localeService.getText(FriendsNotificationLocalized.ALREADY_IN_ICOMING_FRIENDS)
                    .replace(UID_TEMPLATE, uid),
                buttonYesListener = { store dispatch AcceptedRequest(userId) },
                notificationType = NotificationType.INFO
            )
        )
    })

    //Показать уведомление о том что uid уже в исходящих запросах
    data class ShowNotificationAlreadyInOutgoingFriends(val uid: String) : Thunk<Unit>({ store ->
        store.showFriendsAlertNotification(
            localeService.getText(FriendsNotificationLocalized.ALREADY_IN_OUTGOUNG_FRIENDS)
                .replace(UID_TEMPLATE, uid)
        )
    })

    //Показать уведомление о привышении лимита на входящие запросы
    object ShowNotificationIncomingLimitExceeded : Thunk<Unit>({ store ->
        store.showFriendsAlertNotification(
            localeService.getText(FriendsNotificationLocalized.INCOMING_LIMIT_EXCEEDED)
        )
    })

    //Показать уведомление о превышении лимита друзей у пользователя uid
    data class ShowNotificationAcceptedLimitExceeded(val uid: String) : Thunk<Unit>({ store ->
        store.showFriendsAlertNotification(
            localeService.getText(FriendsNotificationLocalized.ACCEPTED_LIMIT_EXCEEDED)
                .replace(UID_TEMPLATE, uid)
        )
    })

    //Показать уведомление о привышении лимита на список друзей
    object ShowNotificationYourAcceptedLimitExceeded : Thunk<Unit>({ store ->
        store.showFriendsAlertNotification(
            localeService.getText(FriendsNotificationLocalized.YOUR_ACCEPTED_LIMIT_EXCEEDED)
        )
    })

    /**
     * Shared by the alert thunks: builds a WARNING notification with only the text. The
     * incoming-request notice builds its own INFO notification instead, because it needs a yes
     * button that dispatches AcceptedRequest for that userId.
     */
    private fun Store<TOState>.showFriendsAlertNotification(text: String) {
        this dispatch
                NotificationActions.AddNotification(Notification(text = text, notificationType = NotificationType.WARNING))
    }

}
