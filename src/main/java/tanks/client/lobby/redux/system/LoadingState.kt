/*
 * Holds the number of resources being loaded, starting at zero.
 */
package tanks.client.lobby.redux.system

data class LoadingState(val loadingResourceCount: Int = 0)
