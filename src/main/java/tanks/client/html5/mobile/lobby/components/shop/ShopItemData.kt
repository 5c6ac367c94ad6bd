/*
 * Holds the preformatted texts one shop tile shows, plus optional discount fields.
 */
package tanks.client.html5.mobile.lobby.components.shop

data class ShopItemData(
    val name: String,
    val price: String,
    val amount: String,
    val discount: Int? = null,
    val previewUrl: String? = null,
    val oldPrice: String? = null
)
