/*
 * A value type holding a single Int amount, compared by value.
 */
package tanks.client.lobby.redux.shop

data class CashPackage(val amount: Int)
