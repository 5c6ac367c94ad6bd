/*
 * Holds the last home-screen back press time and whether exit is requested.
 */
package tanks.client.lobby.redux.system

data class ApplicationExit(
	val lastTimeGoBackOnHomeScreen: Long = 0L,
	val isRequestApplicationExit: Boolean = false
)
