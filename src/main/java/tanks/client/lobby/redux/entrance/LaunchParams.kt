/*
 * String keys for two launch parameters: the partner id and the failed-redirect URL.
 */
package tanks.client.lobby.redux.entrance

object LaunchParams {
    const val PARTNER_ID = "partnerId"
    const val FAILED_REDIRECT_URL = "failed-redirect-url"
}
