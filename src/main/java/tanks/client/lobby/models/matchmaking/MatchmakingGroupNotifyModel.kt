/*
 * Turns server notifications about the local user's group into store actions and never calls
 * server itself. Once the object is fully loaded, objectLoadedPost seeds the store with
 * initParam.users through InitMatchmakingGroup, and later callbacks add, remove or update single
 * members. Unloading the object is treated as the local user leaving, so LocalUserLeftGroup is
 * dispatched instead of dropping a subscription.
 */
package tanks.client.lobby.models.matchmaking

import alternativa.client.model.ObjectLoadPostListener
import alternativa.client.model.ObjectUnloadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify.MatchmakingGroupNotifyModelBase
import projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify.MatchmakingUserData
import projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify.MountItemsUserData
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.matchmaking.MatchmakingGroupActions.AddUser
import tanks.client.lobby.redux.matchmaking.MatchmakingGroupActions.InitMatchmakingGroup
import tanks.client.lobby.redux.matchmaking.MatchmakingGroupActions.LocalUserLeftGroup
import tanks.client.lobby.redux.matchmaking.MatchmakingGroupActions.UpdateMountItems
import tanks.client.lobby.redux.matchmaking.MatchmakingGroupActions.UpdateUserReadiness
import tanks.client.lobby.redux.matchmaking.MatchmakingGroupActions.UserRemoved

class MatchmakingGroupNotifyModel(val gateway: ReduxToModelGateway<TOState>): MatchmakingGroupNotifyModelBase(), ObjectLoadPostListener, ObjectUnloadListener{

    /**
     * Runs from the post-load hook rather than objectLoaded, and passes initParam.users unchanged
     * as the starting member list.
     */
    override fun objectLoadedPost() {
        gateway.dispatch(InitMatchmakingGroup(initParam.users))
    }

    override fun objectUnloaded() {
        gateway.dispatch(LocalUserLeftGroup)
    }

    override fun addUser(userData: MatchmakingUserData) {
        gateway.dispatch(AddUser(userData))
    }

    override fun removeUser(userId: Long) {
        gateway.dispatch(UserRemoved(userId))
    }

    override fun userMountedItem(userData: MountItemsUserData) {
        gateway.dispatch(UpdateMountItems(userData))
    }

    /**
     * userNotReady and userReady share one action type and differ only in the Boolean: false here,
     * true in userReady.
     */
    override fun userNotReady(userId: Long) {
        gateway.dispatch(UpdateUserReadiness(userId, false))
    }

    override fun userReady(userId: Long) {
        gateway.dispatch(UpdateUserReadiness(userId, true))
    }

}
