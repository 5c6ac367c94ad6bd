/*
 * Query message whose userInfo a handler fills in; it stays null when nothing answers.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.EntityMessage

import projects.tanks.multiplatform.battleservice.model.statistics.UserInfo

class GetUserInfo : EntityMessage {
    var userInfo: UserInfo? = null
}
