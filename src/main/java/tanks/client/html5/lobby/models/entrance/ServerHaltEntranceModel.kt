package tanks.client.html5.lobby.models.entrance

import projects.tanks.multiplatform.entrance.model.entrance.clienthalt.ServerHaltEntranceModelBase

/**
 * The entrance screens have no halt notice; the notification is ignored.
 */
class ServerHaltEntranceModel : ServerHaltEntranceModelBase() {

    override fun serverHalt() {}
}
