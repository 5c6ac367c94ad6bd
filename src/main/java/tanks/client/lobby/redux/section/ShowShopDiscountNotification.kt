/*
 * Stateless action signalling that the shop discount notification should be shown.
 */
package tanks.client.lobby.redux.section

import com.minofen.redux.Action

object ShowShopDiscountNotification : Action
