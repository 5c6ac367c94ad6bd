/*
 * Stores the user's game object, set through init, and optional user info. A SetUserInfo message
 * overwrites the stored info. A GetUserInfo message is a query: its handler writes the stored
 * value, null until set, back into the message for the sender to read.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.client.type.IGameObject
import alternativa.tanks.battle.objects.tank.messages.SetUserInfo
import alternativa.tanks.entity.EntityComponent
import projects.tanks.multiplatform.battleservice.model.statistics.UserInfo

class UserComponent : EntityComponent() {

    lateinit var user: IGameObject
    var userInfo: UserInfo? = null

    fun init(user: IGameObject) {
        this.user = user
    }

    override fun initComponent() {
        entity.on<SetUserInfo> { userInfo = it.userInfo }
        entity.on<GetUserInfo> { it.userInfo = userInfo }
    }
}
