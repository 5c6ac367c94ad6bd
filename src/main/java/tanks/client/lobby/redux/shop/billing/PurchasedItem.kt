/*
 * Holds one purchase record, with a numeric item id and mutable order and currency strings.
 */
package tanks.client.lobby.redux.shop.billing

data class PurchasedItem(
    var itemId: Long,
    var order: String,
    var currency: String
)
