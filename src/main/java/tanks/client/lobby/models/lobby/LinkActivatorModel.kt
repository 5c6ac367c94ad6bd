package tanks.client.lobby.models.lobby

import projects.tanks.multiplatform.commons.models.linkactivator.LinkActivatorModelBase

/**
 * Battle links are not opened in the mobile lobby; the answers are ignored.
 */
class LinkActivatorModel : LinkActivatorModelBase() {

    override fun alive(battleId: Long) {}

    override fun battleNotFound() {}

    override fun dead(battleId: Long) {}
}
