/*
 * Records whether the user has accepted the EULA; it starts as not accepted.
 */
package tanks.client.lobby.redux.home

data class EULA(val alreadyAccepted: Boolean = false)
