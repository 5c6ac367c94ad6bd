/*
 * Rarity tiers an item can carry, referenced by ItemRarityCC.
 */
package projects.tanks.multiplatform.garage.models.item.rarity

enum class Rarity {
	SPECIAL,
	LEGENDARY,
	EPIC,
	RARE,
	UNCOMMON,
	COMMON,
	FAVORITE,
}
