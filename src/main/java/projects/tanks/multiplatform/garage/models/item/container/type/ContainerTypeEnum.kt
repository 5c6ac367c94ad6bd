/*
 * Lists the kinds of container that ContainerTypeCC can carry.
 */
package projects.tanks.multiplatform.garage.models.item.container.type

enum class ContainerTypeEnum {
	LOOT_BOX,
	MOBILE,
	WEEKLY,
	OLD_WEEKLY,
	SKIN_BOX,
	TANKCOIN_BOX,
	SUPPLY_BOX,
	EVENT_BOX
}
