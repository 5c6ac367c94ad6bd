/*
 * Distinguishes the two abonement bonus kinds, BONUS and DISCOUNT, as constants.
 */
package projects.tanks.multiplatform.commons.types

enum class ShopAbonementBonusTypeEnum {
	BONUS,
	DISCOUNT
}
