/*
 * Final price after all discounts, with both percentage discounts defaulting to zero.
 */
package tanks.client.lobby.redux.shop

data class DiscountItem(
	val priceWithAllDiscount: Double,
	val discountInPercent: Int = 0,
	val discountPaymentModeInPercent: Int = 0
)
