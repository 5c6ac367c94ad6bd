/*
 * Holds the password login form's inputs and its current login status.
 */
package tanks.client.lobby.redux.entrance

data class LoginByPasswordState(
    val login: String = "",
    val password: String = "",
    val rememberMe: Boolean = true,
    val status: LoginByPasswordStatus = LoginByPasswordStatus.NONE
)
