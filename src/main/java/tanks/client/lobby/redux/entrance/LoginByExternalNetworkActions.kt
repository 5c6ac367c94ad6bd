/*
 * Groups three data-class Actions, one per named network, each carrying a single token string.
 */
package tanks.client.lobby.redux.entrance

import com.minofen.redux.Action

object LoginByExternalNetworkActions {

    data class LoginOrRegisterWithGoogle(val token: String) : Action
    data class LoginOrRegisterWithFacebook(val token: String) : Action
    data class LoginOrRegisterWithVK(val token: String) : Action

}
