package tanks.client.lobby.redux.shop

/**
 * Something the player can buy: a shop item or a garage item.
 */
interface Product {
    val id: Long
    val isSellingForCoin: Boolean
    val isSellingForCrystal: Boolean
}
