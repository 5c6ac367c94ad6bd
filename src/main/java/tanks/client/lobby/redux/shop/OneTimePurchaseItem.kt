/*
 * A one-time item's purchase attempt flag, plus a quantity restriction that defaults to false.
 */
package tanks.client.lobby.redux.shop

data class OneTimePurchaseItem(val isTriedToBuy: Boolean, val quantityRestriction: Boolean = false)
