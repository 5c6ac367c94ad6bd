/*
 * Entity message that carries one UserInfo value from the battle statistics model.
 */
package alternativa.tanks.battle.objects.tank.messages

import alternativa.tanks.entity.EntityMessage
import projects.tanks.multiplatform.battleservice.model.statistics.UserInfo

class SetUserInfo(val userInfo: UserInfo) : EntityMessage
