/*
 * Entity message carrying a single UserInfo, which StatisticsDmModel sends to the battle entity.
 */
package tanks.client.html5.mobile.hud.model.statistics

import alternativa.tanks.entity.EntityMessage
import projects.tanks.multiplatform.battleservice.model.statistics.UserInfo

data class SetTankUserInfo(val userInfo: UserInfo): EntityMessage
