/*
 * Shop action carrying the new price of an item and the name of its currency.
 */
package tanks.client.lobby.redux.shop

data class UpdatePriceItem(
    val itemId: Long,
    val price: Double,
    val currencyName: String
) : ShopAction
