/*
 * Lists the stages a password login attempt can be in.
 */
package tanks.client.lobby.redux.entrance

enum class LoginByPasswordStatus {
    NONE,
    LOGGING_IN,
    WRONG_PASSWORD,
    WRONG_CAPTCHA
}
