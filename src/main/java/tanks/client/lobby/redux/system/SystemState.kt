/*
 * Message screen text and flags, empty and false until Configure arrives.
 */
package tanks.client.lobby.redux.system

data class SystemState(
	val message: CharSequence = "",
	val restart: Boolean = false,
	val goToEntrance: Boolean = false
)
