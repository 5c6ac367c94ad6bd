/*
 * Declares the login-by-password actions and reduces those that change LoginByPasswordState into
 * an updated copy; Login, LoginViaHash and LoginViaSingleHash fall through to else and leave the
 * state unchanged.
 */
package tanks.client.lobby.redux.entrance

import com.minofen.redux.Action

object LoginByPasswordAction {

    data class SetLogin(val login: String) : Action

    data class SetPassword(val password: String) : Action

    data class SetRememberMe(val rememberMe: Boolean) : Action

    data class SetStatus(val byPasswordStatus: LoginByPasswordStatus) : Action

    data class LoginViaHash(val hash: String) : Action

    data class LoginViaSingleHash(val hash: String) : Action

    object Login : Action

    object ResetStatus : Action

    /**
     * EntranceAction.Reset restores every default. Editing the login or the password also sets
     * status back to NONE, dropping any earlier result, while SetRememberMe keeps the current
     * status.
     */
    fun reduce(action: Any, state: LoginByPasswordState): LoginByPasswordState = when (action) {
        is EntranceAction.Reset -> LoginByPasswordState()
        is SetLogin -> state.copy(login = action.login, status = LoginByPasswordStatus.NONE)
        is SetPassword -> state.copy(password = action.password, status = LoginByPasswordStatus.NONE)
        is SetRememberMe -> state.copy(rememberMe = action.rememberMe)
        is SetStatus -> state.copy(status = action.byPasswordStatus)
        is ResetStatus -> state.copy(status = LoginByPasswordStatus.NONE)
        else -> state
    }
}
