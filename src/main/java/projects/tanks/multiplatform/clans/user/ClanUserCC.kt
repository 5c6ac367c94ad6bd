package projects.tanks.multiplatform.clans.user

/**
 * Constructor data for the clan user. All flags default to false and the restriction time to 0.
 */
class ClanUserCC(
        var clan: Boolean = false,
        // Выдавать бонусы клана
        var giveBonusesClan: Boolean = false,
        // Загружать в сервисном пространстве
        var loadingInServiceSpace: Boolean = false,
        // Время в секундах до которого запрещено вступать в клан
        var restrictionTimeJoinClanInSec: Int = 0,
        // Показывать кнопку покупки лицензии
        var showBuyLicenseButton: Boolean = false,
        // Показывать другой клан
        var showOtherClan: Boolean = false
        ) {
    /**
     * Lists each field as "name = value " inside brackets, ending e.g. "showOtherClan = false ]".
     */
    override fun toString(): String {
        var res = "ClanUserCC ["
        res += "clan = " + clan.toString() + " "
        res += "giveBonusesClan = " + giveBonusesClan.toString() + " "
        res += "loadingInServiceSpace = " + loadingInServiceSpace.toString() + " "
        res += "restrictionTimeJoinClanInSec = " + restrictionTimeJoinClanInSec.toString() + " "
        res += "showBuyLicenseButton = " + showBuyLicenseButton.toString() + " "
        res += "showOtherClan = " + showOtherClan.toString() + " "
        res += "]"
        return res
    }
}
