/*
 * Rules state with a visibility flag that defaults to false and nullable text.
 */
package tanks.client.lobby.redux.rules

data class RulesUpdatedState(
    val visible: Boolean = false,
    val text: String? = null
)
