package tanks.client.html5.lobby.models.clan

import projects.tanks.multiplatform.clans.license.user.LicenseClanUserModelBase

/**
 * The clan licence is not shown in the mobile lobby; both notifications are ignored.
 */
class LicenseClanUserModel : LicenseClanUserModelBase() {

    override fun addClanLicense() {}

    override fun removeClanLicense() {}
}
