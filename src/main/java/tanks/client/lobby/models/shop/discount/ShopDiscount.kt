package tanks.client.lobby.models.shop.discount

/**
 * Adapter of a shop object that may carry a discount in percent.
 */
interface ShopDiscount {
    val isEnabled: Boolean

    fun getDiscount(): Int

    fun applyDiscount(price: Double): Double
}
