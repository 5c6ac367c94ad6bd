/*
 * Background state that holds a resource id, which is zero by default, as after a reset.
 */
package tanks.client.lobby.redux.section

data class BackgroundState(
    val resourceId: Int = 0
)
