package tanks.client.lobby.redux.partners

import com.minofen.redux.Action
import tanks.client.lobby.redux.entrance.LoginByPasswordStatus

/**
 * Used for setting status of login which was done with binding to social networks popup
 */
data class SetLoginStatusForBinding(val status: LoginByPasswordStatus): Action
