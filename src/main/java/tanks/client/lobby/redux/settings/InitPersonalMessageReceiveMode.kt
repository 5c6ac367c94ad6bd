/*
 * Action carrying the personal message receive mode to start with.
 */
package tanks.client.lobby.redux.settings

import com.minofen.redux.Action
import projects.tanks.multiplatform.chat.models.chat.users.personalmessagereceiver.PersonalMessageReceiveMode

data class InitPersonalMessageReceiveMode(
    val mode: PersonalMessageReceiveMode
) : Action
