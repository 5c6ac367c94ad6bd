/*
 * Three possible states of a billing connection: not connected, connected or unavailable.
 */
package tanks.client.lobby.redux.shop.billing

enum class ConnectedStatus {
    NOT_CONNECTED, CONNECTED, UNAVAILABLE
}
