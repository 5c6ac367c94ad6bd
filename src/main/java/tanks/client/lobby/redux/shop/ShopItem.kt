/*
 * Holds a product entry: the id and both selling flags fulfil Product, price sits beside
 * originalPrice, currency name and rounding precision, and only the nullable preview image can be
 * reassigned.
 */
package tanks.client.lobby.redux.shop

import alternativa.client.type.IGameObject
import alternativa.resources.types.ImageResource

data class ShopItem(
        override val id: Long,
        val gameObject: IGameObject,
        val categoryId: Long,
        val orderIndex: Int,
        val price: Double,
        val originalPrice: Double,
        val currencyName: String,
        val roundingPrecision: Int,
        var previewImageURL: ImageResource?,
        override val isSellingForCoin: Boolean,
        override val isSellingForCrystal: Boolean
) : Product
