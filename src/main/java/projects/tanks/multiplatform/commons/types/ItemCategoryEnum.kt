/*
 * Lists item categories as plain enum constants with no attached data.
 */
package projects.tanks.multiplatform.commons.types

enum class ItemCategoryEnum {
	WEAPON,
	ARMOR,
	PAINT,
	INVENTORY,
	PLUGIN,
	KIT,
	EMBLEM,
	CRYSTAL,
	PRESENT,
	GIVEN_PRESENT,
	RESISTANCE_MODULE,
	DEVICE,
	LICENSE,
	CONTAINER,
	DRONE,
	SKIN,
	MOBILE_LOOT_BOX
}
