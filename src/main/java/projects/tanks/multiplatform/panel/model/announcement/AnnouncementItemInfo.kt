/*
 * Holds one announcement's data, as decoded by AnnouncementClientModelBase. It carries title,
 * description and footer texts and images, plus the client action with the data it may target:
 * battle mode, shop category, shop item or url. It also holds a rank range and start and end
 * dates. Every field is a mutable var, and all but id and showTimerInFooterTitle are nullable.
 */
package projects.tanks.multiplatform.panel.model.announcement

import alternativa.resources.types.ScalableImageResource
import java.util.Date
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum

open class AnnouncementItemInfo(
    var announceDescription: String?,
    var announceDescriptionImage: ScalableImageResource?,
    var announceIcon: ScalableImageResource?,
    var announceTitle: String?,
    var announcementClientAction: AnnouncementClientAction?,
    var battleMode: BattleMode?,
    var endDate: Date?,
    var footerDescription: String?,
    var footerIcon: ScalableImageResource?,
    var footerTitle: String?,
    var id: Long,
    var maxRank: Int?,
    var minRank: Int?,
    var shopCategory: ShopCategoryEnum?,
    var shopItemId: Long?,
    var showTimerInFooterTitle: Boolean,
    var startDate: Date?,
    var url: String?
) {
    /**
     * Leaves texts, images, enums and dates null. It sets id, maxRank, minRank and shopItemId to 0
     * and showTimerInFooterTitle to false.
     */
    constructor() : this(null, null, null, null, null, null, null, null, null, null, 0L, 0, 0, null, 0L, false, null, null)

    /**
     * Lists every field as name = value, each followed by a space, inside brackets. For example:
     * AnnouncementItemInfo [announceDescription = null ... id = 0 ... url = null ].
     */
    override fun toString(): String {
        var result = "AnnouncementItemInfo"
        result += " [announceDescription = $announceDescription" + " "
        result += "announceDescriptionImage = $announceDescriptionImage" + " "
        result += "announceIcon = $announceIcon" + " "
        result += "announceTitle = $announceTitle" + " "
        result += "announcementClientAction = $announcementClientAction" + " "
        result += "battleMode = $battleMode" + " "
        result += "endDate = $endDate" + " "
        result += "footerDescription = $footerDescription" + " "
        result += "footerIcon = $footerIcon" + " "
        result += "footerTitle = $footerTitle" + " "
        result += "id = $id" + " "
        result += "maxRank = $maxRank" + " "
        result += "minRank = $minRank" + " "
        result += "shopCategory = $shopCategory" + " "
        result += "shopItemId = $shopItemId" + " "
        result += "showTimerInFooterTitle = $showTimerInFooterTitle" + " "
        result += "startDate = $startDate" + " "
        result += "url = $url" + " "
        result += "]"
        return result
    }
}
