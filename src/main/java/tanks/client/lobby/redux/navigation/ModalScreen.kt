/*
 * Holds the visible modal and the queue it is taken from.
 */
package tanks.client.lobby.redux.navigation

data class ModalScreen(
    val current: ModalScreenId? = null,
    val modalQueue: List<ModalScreenId> = emptyList()
)
