/*
 * Price data for one item, built from the SDK results in getItemsInfo.
 */
package tanks.client.lobby.redux.shop.billing

data class ItemInfo(
        val itemId: Long,
        val priceInMicros: Long,
        val currency: String
)
