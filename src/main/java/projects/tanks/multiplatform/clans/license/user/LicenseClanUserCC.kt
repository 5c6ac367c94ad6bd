/*
 * Carries a clan-license flag and two optional game-object references, all mutable with defaults,
 * and prints all three in toString.
 */
package projects.tanks.multiplatform.clans.license.user

import alternativa.client.type.IGameObject

class LicenseClanUserCC(
    var clanLicense: Boolean = false,
    var licenseGarageObject: IGameObject? = null,
    var licenseShopObject: IGameObject? = null
) {
    override fun toString(): String {
        var res = ""
        res += "LicenseClanUserCC [" + "clanLicense = ${clanLicense} "
        res += "licenseGarageObject = ${licenseGarageObject} "
        res += "licenseShopObject = ${licenseShopObject} "
        return "$res]"
    }

}
