/*
 * Forwards the store's group lifecycle actions to server while the object is loaded. LeaveGroup,
 * CreateGroupSendToServer and RemoveUser each trigger one server call, and nothing is dispatched
 * back to the store from here. These actions have no effect before objectLoaded runs, and
 * objectUnloaded drops the subscription keyed on this.
 */
package tanks.client.lobby.models.matchmaking

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battleselect.model.matchmaking.grouplifecycle.MatchmakingGroupLifecycleModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.matchmaking.MatchmakingGroupActions.CreateGroupSendToServer
import tanks.client.lobby.redux.matchmaking.MatchmakingGroupActions.LeaveGroup
import tanks.client.lobby.redux.matchmaking.MatchmakingGroupActions.RemoveUser

class MatchmakingGroupLifecycleModel(
    val gateway: ReduxToModelGateway<TOState>
) : MatchmakingGroupLifecycleModelBase(), ObjectLoadListener, ObjectUnloadListener {
    override fun objectLoaded() {
        gateway.subscribe(this){
            add(LeaveGroup::class){
                server.leaveGroup()
            }

            // No field of CreateGroupSendToServer is read here, and createGroup is called with no
            // arguments.
            add(CreateGroupSendToServer::class){
                server.createGroup()
            }
            add(RemoveUser::class) {
                server.removeUser(it.userId)
            }
        }
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }
}
