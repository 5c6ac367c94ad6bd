package tanks.client.lobby.models.other.reconnect

import projects.tanks.multiplatform.commons.models.moveusertoclient.MoveUserToServerModelBase

/**
 * The server sends the player to another server of the cluster; the object's reconnect model
 * carries the move out.
 */
class MoveUserToServerModel : MoveUserToServerModelBase() {

    override fun move(serverNumber: Int) {
        currentObject.adapt(IReconnectModel::class).connect(serverNumber)
    }
}
