package tanks.client.html5.lobby.models.clan

import projects.tanks.multiplatform.clans.space.createclan.ClanCreateModelBase

/**
 * The mobile lobby has no clan creation screen, so the server's answers to a create request dispatch nothing.
 */
class ClanCreateModel : ClanCreateModelBase() {

    override fun alreadyInClan() {}

    override fun correctName() {}

    override fun correctTag() {}

    override fun nameIsIncorrect() {}

    override fun notUniqueName() {}

    override fun notUniqueTag() {}

    override fun otherError() {}

    override fun tagIsIncorrect() {}
}
