/*
 * Kinds of bonus items that can appear on a battlefield.
 */
package projects.tanks.multiplatform.battlefield.models.bonus.bonus

enum class BonusesType {
	CRYSTAL,
	NITRO,
	ARMOR_UP,
	FIRST_AID,
	DAMAGE_UP,
	RECHARGE,
	GOLD
}
