package tanks.client.lobby.models.lobby

import projects.tanks.multiplatform.commons.models.clienthalt.ServerHaltModelBase

/**
 * The lobby has no halt notice; the notification is ignored.
 */
class ServerHaltModel : ServerHaltModelBase() {

    override fun haltServer(timeLeftInSec: Int) {}
}
