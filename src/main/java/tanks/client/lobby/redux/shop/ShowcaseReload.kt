/*
 * Holds showcase reload state; endTime defaults to the moment of construction.
 */
package tanks.client.lobby.redux.shop

import java.util.Date

data class ShowcaseReload(val endTime: Date = Date(), val reloadPrice: Int = 0, val reloadInProgress: Boolean = false, val timerInProgress: Boolean = false)
