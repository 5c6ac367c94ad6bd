/*
 * Lists shop categories as plain enum constants with no attached data.
 */
package projects.tanks.multiplatform.commons.types

enum class ShopCategoryEnum {
	CRYSTALS,
	COINS,
	PREMIUM,
	GOLD_BOXES,
	PAINTS,
	KITS,
	OTHERS,
	LOOT_BOXES,
	TANKCOIN_BOXES,
	CARDS,
	STARS,
	NO_CATEGORY,
	TEMPORARY,
	EVENT_BOXES
}
