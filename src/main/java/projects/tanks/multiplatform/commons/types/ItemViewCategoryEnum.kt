/*
 * Lists item view categories as plain enum constants, with no extra data.
 */
package projects.tanks.multiplatform.commons.types

enum class ItemViewCategoryEnum {
	WEAPON,
	ARMOR,
	PAINT,
	INVENTORY,
	KIT,
	SPECIAL,
	GIVEN_PRESENTS,
	RESISTANCE,
	DRONE,
	INVISIBLE
}
